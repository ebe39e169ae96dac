package com.quabera.timekeeping

import com.quabera.timekeeping.utils.NetworkUtils
import java.io.File
import stubs.backend.Backend

/** The backend stand-in for tests: a fresh one from the seed file per test, always on the same port. */
object TestBackend {
    private var port = 0
    private var current: Backend? = null

    fun start(): Backend {
        current?.stop()
        val seed = File("stubs/backend/seed.json")
        val backend = Backend(seed.readText(), seed.absoluteFile.parentFile).start(port)
        port = backend.baseUrl.substringAfterLast(':').toInt()
        System.setProperty(NetworkUtils.BASE_URL_SETTING, backend.baseUrl)
        System.setProperty(NetworkUtils.ADDRESS_SEARCH_SETTING, "${backend.baseUrl}/search.php")
        current = backend
        return backend
    }
}
