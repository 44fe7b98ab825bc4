/*
 * Gson type token for one AddOpenAccResponse, used for array-shaped account-opening replies.
 */
package app.data.api.util

import com.belvatra.domain.model.api.AddOpenAccResponse
import com.google.gson.reflect.TypeToken

class AddOpenAccResponseListToken : TypeToken<AddOpenAccResponse>()
