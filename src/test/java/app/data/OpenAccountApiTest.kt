package app.data

import android.os.Bundle
import app.fields.account.AccountFields
import com.belvatra.CALOpen.application.CALopenApplication
import com.belvatra.data.api.model.ApiOpenAccountCheckData
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.AddOpenAccResponse
import com.belvatra.domain.model.api.AddOpenAccountRequest
import com.belvatra.domain.model.api.OTPRequest
import com.belvatra.domain.model.api.OTPResponseConfirm
import com.belvatra.domain.model.api.OTPResponseGet
import com.belvatra.domain.model.api.OpenAccountCheckRequest
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The JSON API of a new application (BranchPicker, OpenAccountApiSource) against the stub server. */
@RunWith(RobolectricTestRunner::class)
class OpenAccountApiTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            server.pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val picker = BranchPicker(Bundle())
    private val mobile = "0912345678"

    @Before
    fun connect() {
        // What BaseFragment does on attach: builds the REST client on the configured host.
        (RuntimeEnvironment.getApplication() as CALopenApplication).resetClients()
        (RuntimeEnvironment.getApplication() as CALopenApplication).httpClient
    }

    private fun check(email: String) = runBlocking {
        picker.checkOpenAccount(OpenAccountCheckRequest(email, mobile, picker.getOpenType(), picker.getAccType(),
            OpenAccountCheckRequest.QueryType.query)).getTypeFrom(ApiOpenAccountCheckData::class.java)!!
    }

    @Test
    fun openAccountCheckForNewAndKnownApplicant() {
        assertEquals("Y", check("new@example.com").canOpen)

        val fields = AccountFields()
        fields.fields[21].value = mobile
        fields.fields[22].value = "known@example.com"
        fields.fields[24].value = "台北市\"信義\"路\\1號"
        val added = runBlocking { OpenAccountApiSource().addOpenAccount(AddOpenAccountRequest(fields)) }
        assertEquals("Y", added.getTypeFrom(AddOpenAccResponse::class.java)!!.uPLOAD)
        assertEquals("台北市\"信義\"路\\1號", server.openAccount.application("known@example.com")!!.get("ADD_RSDN").asString)

        val known = check("known@example.com")
        assertEquals("N", known.canOpen)
        assertNotEquals("", known.errMsg)
    }

    private fun otp(request: OTPRequest, confirm: Boolean) = runBlocking {
        val result = if (confirm) picker.sendOtpBackup(request) else picker.sendOtp(request)
        (result as StateResult.Success<*>).data as List<*>
    }

    @Test
    fun otpGeneratedThenConfirmedWrongCodeRefused() {
        val sent = otp(OTPRequest(OTPRequest.UseTyp.GENERATE, mobile, "", ""), false)[0] as OTPResponseGet
        assertEquals("", sent.exMsg)
        val code = server.openAccount.lastOtpCode(mobile)
        val wrongCode = if (code == "000000") "000001" else "000000"

        val refused = otp(OTPRequest(OTPRequest.UseTyp.VERIFICATION, mobile, wrongCode, sent.token!!), true)[0] as OTPResponseConfirm
        assertEquals("N", refused.ispass)
        assertNotEquals("", refused.exMsg)

        val passed = otp(OTPRequest(OTPRequest.UseTyp.VERIFICATION, mobile, code, sent.token!!), true)[0] as OTPResponseConfirm
        assertEquals("Y", passed.ispass)
        assertEquals("", passed.exMsg)
    }
}
