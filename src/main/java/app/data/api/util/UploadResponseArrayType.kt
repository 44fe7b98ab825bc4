/*
 * Gson type token for decoding UploadResponse from a stripped array element.
 */
package app.data.api.util

import com.belvatra.domain.model.api.UploadResponse
import com.google.gson.reflect.TypeToken

class UploadResponseArrayType : TypeToken<UploadResponse>()
