package com.belvatra.CALOpen.application

import com.belvatra.CALOpen.utils.UrlConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The code tables: fetched at start, cached for the day, bundled for when the server fails. */
@RunWith(RobolectricTestRunner::class)
class CALopenApplicationTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            server.openAccount.putCodeTable("BANK", "812", "812 台新銀行")
            server.pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private fun bank(app: CALopenApplication, expected: String): String? {
        // The fetch answers on OkHttp's thread.
        for (i in 0 until 200) {
            val label = app.codeNameMap["BANK"]?.firstOrNull()?.label
            if (label == expected) return label
            Thread.sleep(25)
        }
        return app.codeNameMap["BANK"]?.firstOrNull()?.label
    }

    @Test
    fun codeTablesFromServerThenCacheThenAsset() {
        val app = RuntimeEnvironment.getApplication() as CALopenApplication
        assertEquals("812 台新銀行", bank(app, "812 台新銀行"))
        for (i in 0 until 200) if (app.prefs.getString("CONFIG_DATE").isEmpty()) Thread.sleep(25)

        // A second start the same day reads the cached file, not the server.
        server.openAccount.putCodeTable("BANK", "013", "013 國泰世華")
        val fetched = app.codeNameMap
        app.onCreate()
        assertNotSame(fetched, app.codeNameMap)
        assertEquals("812 台新銀行", app.codeNameMap["BANK"]!![0].label)

        // Another day, with no cached file and no server: the bundled copy.
        app.prefs.putString2("CONFIG_DATE", "19700101")
        app.deleteFile("mconfig.json")
        System.setProperty(UrlConfig.SERVER_PROPERTY, "http://127.0.0.1:1")
        app.resetClients()
        app.onCreate()
        assertEquals("004 臺灣銀行", bank(app, "004 臺灣銀行"))
    }
}
