/*
 * Gson type token for one AddOpenAccResponse, used when the account-opening reply is an object.
 */
package app.data.api.util

import com.belvatra.domain.model.api.AddOpenAccResponse
import com.google.gson.reflect.TypeToken

class AddOpenAccResponseObjectToken : TypeToken<AddOpenAccResponse>()
