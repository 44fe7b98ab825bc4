/*
 * Gson type token for decoding UploadResponse from a ROW object.
 */
package app.data.api.util

import com.belvatra.domain.model.api.UploadResponse
import com.google.gson.reflect.TypeToken

class UploadResponseObjectType : TypeToken<UploadResponse>()
