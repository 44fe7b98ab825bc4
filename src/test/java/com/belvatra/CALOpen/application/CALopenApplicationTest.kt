package com.belvatra.CALOpen.application

import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.utils.UrlConfig
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.net.InetSocketAddress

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

    /** Another day, the server answers with an error: the tables cached earlier stay in use. */
    @Test
    fun serverErrorKeepsTheCachedTables() {
        val app = RuntimeEnvironment.getApplication() as CALopenApplication
        // The start's own fetch is done once it has stamped the date.
        for (i in 0 until 200) if (app.prefs.getString("CONFIG_DATE").isEmpty()) Thread.sleep(25)
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        failing.createContext("/") { exchange ->
            val body = "Service Unavailable".toByteArray()
            exchange.sendResponseHeaders(503, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        failing.start()
        try {
            CommonHelper.writePrivateFile(app, "mconfig.json", "{\"BANK\":[{\"Code\":\"700\",\"Name\":\"700 中華郵政\"}]}")
            app.prefs.putString2("CONFIG_DATE", "19700101")
            System.setProperty(UrlConfig.SERVER_PROPERTY, "http://127.0.0.1:" + failing.address.port)
            app.resetClients()
            app.onCreate()
            assertEquals("700 中華郵政", bank(app, "700 中華郵政"))
        } finally {
            failing.stop(0)
            server.pointApp()
            app.resetClients()
        }
    }
}
