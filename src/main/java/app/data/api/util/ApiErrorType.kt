/*
 * Gson type token for reading an error body into ApiBody.
 */
package app.data.api.util

import com.belvatra.data.api.model.ApiBody
import com.google.gson.reflect.TypeToken

class ApiErrorType : TypeToken<ApiBody>()
