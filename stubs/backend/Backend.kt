/*
 * Stand-in for the timekeeping REST backend (api/access-control/v0), which cannot be had here: an
 * in-memory HTTP server on 127.0.0.1 that serves every endpoint the app calls from a seed file
 * and from what the app sends. Point the app at it with the system property timekeeping.baseUrl
 * (and timekeeping.addressSearchUrl for the address search at /search.php).
 * Run: Backend.main(seed.json, port); tests use Backend(seedJson).start(0) in-process.
 */
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quabera.timekeeping.utils.HandleImage
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Backend(seedJson: String, private val seedDir: File? = null) {

    class ApiException(val status: Int, message: String) : Exception(message)

    class StoredFile(val id: String, val name: String, val bytes: ByteArray, val ownerId: String?)

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val seed = JsonParser.parseString(seedJson).asJsonObject
    private var server: HttpServer? = null

    val organizationId: String = seed.str("organizationId") ?: ""
    val users = LinkedHashMap<String, JsonObject>()
    val zones = ArrayList<JsonObject>()
    val beaconCatalog = ArrayList<JsonObject>()
    val events = ArrayList<JsonObject>()
    val issues = ArrayList<JsonObject>()
    val proofs = ArrayList<JsonObject>()
    val files = LinkedHashMap<String, StoredFile>()
    val issueCodes: JsonArray = seed.getAsJsonArray("issueCodes") ?: JsonArray()
    val places: JsonArray = seed.getAsJsonArray("places") ?: JsonArray()
    private val aiVersion = seed.str("aiVersion") ?: "1.0"
    private val aiModelUpdated = System.currentTimeMillis()
    lateinit var baseUrl: String
        private set

    init {
        seed.getAsJsonArray("users")?.forEach { element ->
            val user = element.asJsonObject
            user.addProperty("lastUpdated", System.currentTimeMillis())
            users[user.str("id")!!] = user
            user.str("faceImage")?.let { path ->
                val file = File(seedDir, path)
                setFace(user, StoredFile(UUID.randomUUID().toString(), file.name, file.readBytes(), user.str("id")))
            }
        }
        seed.getAsJsonArray("zones")?.forEach { zones.add(it.asJsonObject) }
        seed.getAsJsonArray("beacons")?.forEach { beaconCatalog.add(it.asJsonObject) }
        seed.getAsJsonArray("proofs")?.forEach { proofs.add(it.asJsonObject) }
    }

    fun start(port: Int): Backend {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.executor = Executors.newSingleThreadExecutor()
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}"
        users.values.mapNotNull { it.obj("face") }.forEach { face ->
            face.addProperty("imageFileUrl", "$baseUrl${face.str("imageFileUrl")}")
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    // ---- requests ----

    private class Call(val exchange: HttpExchange, val method: String, val path: String,
                       val query: Map<String, String?>, val body: ByteArray) {
        fun json(): JsonObject = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val uri = exchange.requestURI
            val call = Call(exchange, exchange.requestMethod, uri.rawPath, parseQuery(uri.rawQuery),
                exchange.requestBody.readBytes())
            if (call.path.startsWith("/files/")) return serveFile(call)
            if (call.path == "/search.php") return send(exchange, 200, searchPlaces(call.query["q"] ?: ""))
            val data = route(call)
            send(exchange, 200, data)
        } catch (e: ApiException) {
            send(exchange, e.status, JsonObject().apply {
                addProperty("code", e.status)
                addProperty("message", e.message)
                addProperty("error", errorName(e.status))
            })
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 500, JsonObject().apply {
                addProperty("code", 500)
                addProperty("message", e.toString())
                addProperty("error", "Internal Server Error")
            })
        }
    }

    private fun errorName(status: Int) = when (status) {
        400 -> "Bad Request"; 401 -> "Unauthorized"; 403 -> "Forbidden"; 404 -> "Not Found"; else -> "Error"
    }

    private fun caller(call: Call, checkOrganization: Boolean = true): JsonObject {
        val token = call.exchange.requestHeaders.getFirst("AuthorizationAzure")
        val user = users.values.firstOrNull { token != null && it.str("token") == token }
            ?: throw ApiException(401, "Phiên đăng nhập đã hết hạn")
        if (user.bool("locked")) throw ApiException(400, "Tài khoản đã bị khóa")
        val organization = call.exchange.requestHeaders.getFirst("x-org-id")
        if (checkOrganization && organization != (user.str("organizationId") ?: organizationId)) {
            throw ApiException(403, "Bạn không có quyền truy cập tổ chức này")
        }
        return user
    }

    private fun route(call: Call): JsonElement {
        val p = call.path
        val segments = p.trim('/').split('/')
        if (p == "/proof-of-approval" && call.method == "GET") {
            caller(call, checkOrganization = false)
            return ok(page(JsonArray().apply { proofs.forEach { add(it) } }))
        }
        val me = caller(call)
        return when {
            p == "/app/my/profile" -> ok(profile(me))
            p == "/app/my/zones/brief" -> ok(JsonArray().apply { zonesOf(me).forEach { add(briefZone(it)) } })
            p == "/app/my/zones/list" -> ok(JsonArray().apply {
                zones.filter { manages(me, it) && matches(call.query["keyword"], it.str("name"), it.str("code"), it.str("address")) }
                    .forEach { add(zoneDetail(it)) }
            })
            segments.size == 4 && p.startsWith("/app/zone/") && segments[3] == "detail" ->
                ok(zoneDetail(managedZone(me, segments[2])))
            segments.size == 3 && p.startsWith("/app/zone/") && call.method == "PUT" -> updateZone(me, managedZone(me, segments[2]), call.json())
            segments.size == 4 && segments[3] == "user-state" && call.method == "PATCH" ->
                setUserState(me, managedZone(me, segments[2]), call)
            segments.size == 4 && segments[3] == "users" && call.method == "DELETE" ->
                removeMember(me, managedZone(me, segments[2]), call)
            p == "/app/user/external-org-employee" -> {
                val rows = JsonArray()
                users.values.filter { matches(call.query["keyword"], it.str("fullName"), it.str("userCode"), it.str("username")) }
                    .forEach { rows.add(employee(it)) }
                ok(page(rows))
            }
            p == "/app/user/all-zone" -> ok(JsonArray().apply {
                users.values.filter { staff -> zones.any { manages(me, it) && member(it, staff.str("id")) != null } }
                    .filter { matches(call.query["keyword"], it.str("fullName"), it.str("userCode"), it.str("username")) }
                    .forEach { add(employee(it)) }
            })
            p == "/app/user/face" && call.method == "POST" -> uploadFace(me, call)
            segments.size == 4 && p.startsWith("/app/user/face/") && call.method == "DELETE" -> deleteFace(user(segments[3]))
            segments.size == 3 && p.startsWith("/app/user/") -> ok(infoUser(user(segments[2]), call.query["hasBriefZone"] == "true"))
            p == "/app/beacon/search" -> ok(page(JsonArray().apply {
                beaconCatalog.filter { matches(call.query["keyword"], it.str("macAddress"), it.str("uuid")) }
                    .forEach { add(catalogBeacon(it)) }
            }))
            p == "/app/event/upload-image" -> uploadEventImage(me, call)
            p == "/app/event/submit" -> submit(me, call.json())
            p == "/app/event/from-manager" -> ok(history(me, call.query["date"]))
            p == "/app/issue/codes" -> ok(issueCodes)
            p == "/app/issue" && call.method == "POST" -> createIssue(me, call.json())
            p == "/app/file/upload-multi" -> uploadFiles(me, call)
            else -> throw ApiException(404, "Không tìm thấy ${call.method} $p")
        }
    }

    // ---- A. profile and own zones ----

    private fun profile(user: JsonObject) = JsonObject().apply {
        copy(user, this, "userCode", "fullName", "imageLastUpdated", "lastUpdated")
        addProperty("userId", user.str("id"))
        addProperty("imageFileId", user.obj("face")?.str("imageFileId"))
        addProperty("imageFileUrl", user.obj("face")?.str("imageFileUrl"))
        addProperty("isZoneManager", zones.any { manages(user, it) })
        addProperty("canCheckForEmpl", user.bool("canCheckForEmpl"))
        addProperty("aiModelUrl", "$baseUrl/files/model/faceid_model.zip")
        addProperty("aiVersion", aiVersion)
        addProperty("aiModelUpdated", aiModelUpdated)
        addProperty("uploadEventImage", user.get("uploadEventImage")?.asBoolean ?: true)
    }

    private fun zonesOf(user: JsonObject) = zones.filter { member(it, user.str("id")) != null }

    private fun briefZone(zone: JsonObject) = JsonObject().apply {
        copy(zone, this, "id", "name")
        add("beacons", JsonArray().apply { zone.arr("beacons").forEach { add(zoneBeacon(zone, it.asJsonObject)) } })
        add("coordinates", locations(zone))
    }

    private fun locations(zone: JsonObject) = JsonArray().apply {
        zone.arr("locations").forEach { element ->
            val location = element.asJsonObject
            add(JsonObject().apply {
                copy(location, this, "latitude", "longitude", "radius")
                addProperty("zoneId", zone.str("id"))
                addProperty("latlong", "${location.dbl("latitude")},${location.dbl("longitude")}")
            })
        }
    }

    // ---- B. zones ----

    private fun manages(user: JsonObject, zone: JsonObject) = zone.arr("managerIds").any { it.asString == user.str("id") }

    private fun member(zone: JsonObject, userId: String?) = zone.arr("members").map { it.asJsonObject }.firstOrNull { it.str("userId") == userId }

    private fun managedZone(me: JsonObject, id: String): JsonObject {
        val zone = zones.firstOrNull { it.str("id") == id } ?: throw ApiException(404, "Không tìm thấy khu vực")
        if (!manages(me, zone)) throw ApiException(403, "Bạn không quản lý khu vực này")
        return zone
    }

    private fun zoneDetail(zone: JsonObject) = JsonObject().apply {
        copy(zone, this, "id", "code", "name", "address", "hotline", "status", "isUseGPS", "isUseBeacon")
        addProperty("managerIds", zone.arr("managerIds").joinToString(",") { it.asString })
        add("zoneManagers", JsonArray().apply {
            zone.arr("managerIds").mapNotNull { users[it.asString] }.forEach { add(employee(it).apply { remove("username") }) }
        })
        add("zoneBeacons", JsonArray().apply { zone.arr("beacons").forEach { add(zoneBeacon(zone, it.asJsonObject)) } })
        add("userGroups", zone.arr("userGroups"))
        add("zoneUsers", JsonArray().apply {
            zone.arr("members").forEach { element ->
                val membership = element.asJsonObject
                val user = users[membership.str("userId")] ?: return@forEach
                add(JsonObject().apply {
                    copy(user, this, "fullName", "userCode", "userGroupId", "userGroupName", "email")
                    addProperty("id", user.str("id"))
                    addProperty("userId", user.str("id"))
                    addProperty("userName", user.str("username"))
                    addProperty("identityProviderType", "EXTERNAL")
                    add("faceModel", faceModel(user))
                    add("zoneNames", JsonArray().apply { zonesOf(user).forEach { add(it.str("name")) } })
                    addProperty("zoneId", zone.str("id"))
                    addProperty("enabled", membership.bool("enabled"))
                    addProperty("canDelete", true)
                })
            }
        })
        add("zoneLocations", locations(zone))
    }

    private fun zoneBeacon(zone: JsonObject, beacon: JsonObject) = JsonObject().apply {
        val mac = beacon.str("macAddress")
        val known = beaconCatalog.firstOrNull { it.str("macAddress").equals(mac, true) }
        copy(known ?: beacon, this, "id", "uuid", "status", "lastUpdated")
        copy(beacon, this, "macAddress", "index", "batteryPercentage")
        addProperty("zoneId", zone.str("id"))
        addProperty("zoneName", zone.str("name"))
    }

    private fun catalogBeacon(beacon: JsonObject) = JsonObject().apply {
        copy(beacon, this, "id", "macAddress", "index", "batteryPercentage", "uuid", "status", "lastUpdated")
        zones.firstOrNull { zone -> zone.arr("beacons").any { it.asJsonObject.str("macAddress").equals(beacon.str("macAddress"), true) } }
            ?.let { addProperty("zoneId", it.str("id")); addProperty("zoneName", it.str("name")) }
    }

    private fun updateZone(me: JsonObject, zone: JsonObject, request: JsonObject): JsonElement {
        for (key in listOf("address", "code", "hotline", "name", "status", "isUseGPS", "isUseBeacon")) {
            request.get(key)?.takeUnless { it.isJsonNull }?.let { zone.add(key, it) }
        }
        request.getAsJsonArray("locations")?.let { list ->
            zone.add("locations", JsonArray().apply {
                list.forEach { element ->
                    val location = element.asJsonObject
                    var latitude = location.dbl("latitude")
                    var longitude = location.dbl("longitude")
                    if (latitude == null || longitude == null) {
                        val parts = location.str("latlong")?.split(",")?.map { it.trim().toDoubleOrNull() }
                        latitude = parts?.getOrNull(0)
                        longitude = parts?.getOrNull(1)
                    }
                    if (latitude == null || longitude == null) throw ApiException(400, "Tọa độ không hợp lệ")
                    add(JsonObject().apply {
                        addProperty("latitude", latitude)
                        addProperty("longitude", longitude)
                        addProperty("radius", location.get("radius")?.asInt ?: 0)
                    })
                }
            })
        }
        request.getAsJsonArray("beacons")?.let { list ->
            zone.add("beacons", JsonArray().apply {
                list.forEach { element ->
                    add(JsonObject().apply { copy(element.asJsonObject, this, "macAddress", "index", "batteryPercentage") })
                }
            })
        }
        request.getAsJsonArray("externalUserIds")?.forEach { id ->
            if (users.containsKey(id.asString) && member(zone, id.asString) == null) {
                zone.arr("members").add(JsonObject().apply { addProperty("userId", id.asString); addProperty("enabled", true) })
            }
        }
        recordChange(me, zone, "update", request)
        zone.arr("members").forEach { users[it.asJsonObject.str("userId")]?.addProperty("lastUpdated", System.currentTimeMillis()) }
        return JsonObject().apply { addProperty("code", 200); addProperty("message", "Cập nhật khu vực thành công") }
    }

    private fun setUserState(me: JsonObject, zone: JsonObject, call: Call): JsonElement {
        val membership = member(zone, call.query["userId"]) ?: throw ApiException(404, "Nhân viên không thuộc khu vực")
        membership.addProperty("enabled", call.query["enabled"] == "true")
        recordChange(me, zone, "user-state", call.json())
        return ok(JsonObject().apply { addProperty("userId", call.query["userId"]); addProperty("enabled", membership.bool("enabled")) })
    }

    private fun removeMember(me: JsonObject, zone: JsonObject, call: Call): JsonElement {
        val membership = member(zone, call.query["mapId"]) ?: throw ApiException(404, "Nhân viên không thuộc khu vực")
        zone.arr("members").remove(membership)
        recordChange(me, zone, "remove-user", call.json())
        users[call.query["mapId"]]?.addProperty("lastUpdated", System.currentTimeMillis())
        return ok(JsonPrimitiveTrue)
    }

    /** Keeps the reason and proof of a change with the zone; a proof seen for the first time joins the proof list. */
    private fun recordChange(me: JsonObject, zone: JsonObject, action: String, request: JsonObject) {
        zone.arr("changes").add(JsonObject().apply {
            addProperty("action", action)
            addProperty("by", me.str("id"))
            copy(request, this, "reason", "proofId", "proofName", "proofType")
        })
        val proofId = request.str("proofId") ?: return
        if (proofs.none { it.str("id") == proofId }) {
            val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(System.currentTimeMillis())
            proofs.add(JsonObject().apply {
                addProperty("id", proofId)
                addProperty("proofName", request.str("proofName"))
                addProperty("proofType", request.str("proofType"))
                addProperty("createdAt", now)
                addProperty("createdBy", me.str("id"))
                addProperty("updatedAt", now)
                addProperty("updatedBy", me.str("id"))
            })
        }
    }

    // ---- C. users ----

    private fun user(id: String) = users[id] ?: throw ApiException(404, "Không tìm thấy nhân viên")

    private fun faceModel(user: JsonObject): JsonElement = user.obj("face") ?: JsonNull.INSTANCE

    private fun employee(user: JsonObject) = JsonObject().apply {
        copy(user, this, "fullName", "username", "title", "userCode")
        addProperty("id", user.str("id"))
        add("faceModel", faceModel(user))
    }

    private fun infoUser(user: JsonObject, hasBriefZone: Boolean) = JsonObject().apply {
        copy(user, this, "fullName", "userCode", "userGroupId", "userGroupName", "phoneNumber", "email", "identityNumber")
        addProperty("id", user.str("id"))
        addProperty("identityProviderType", "EXTERNAL")
        addProperty("status", "ACTIVE")
        addProperty("effectTimeType", "UNLIMITED")
        addProperty("enableFace", true)
        addProperty("isFaceIdentified", user.obj("face") != null)
        addProperty("isZoneManager", zones.any { manages(user, it) })
        addProperty("faceIdentificationUpdatedAt", user.obj("face")?.get("updatedAt")?.asLong)
        add("faceModel", faceModel(user))
        add("zones", JsonArray().apply { zonesOf(user).forEach { zone -> add(JsonObject().apply { copy(zone, this, "id", "name") }) } })
        add("accessGroups", JsonArray())
        add("addonZones", JsonArray())
        add("account", JsonObject().apply { addProperty("id", user.str("id")); addProperty("username", user.str("username")) })
        if (hasBriefZone) add("briefZones", JsonArray().apply { zonesOf(user).forEach { add(briefZone(it)) } })
    }

    // ---- D. faces ----

    private fun setFace(user: JsonObject, file: StoredFile) {
        files[file.id] = file
        val now = System.currentTimeMillis()
        user.add("face", JsonObject().apply {
            addProperty("id", "face-${file.id}")
            addProperty("userId", user.str("id"))
            addProperty("faceType", "NORMAL")
            addProperty("imageFileId", file.id)
            addProperty("imageFileUrl", fileUrl(file))
            addProperty("updatedAt", now)
        })
        user.addProperty("imageLastUpdated", now)
        user.addProperty("lastUpdated", now)
    }

    private fun fileUrl(file: StoredFile) = if (::baseUrl.isInitialized) "$baseUrl/files/${file.id}/${file.name}" else "/files/${file.id}/${file.name}"

    private fun uploadFace(me: JsonObject, call: Call): JsonElement {
        val user = user(call.query["userId"] ?: throw ApiException(400, "Thiếu userId"))
        val part = multipart(call).firstOrNull { it.name == "file" && it.fileName != null } ?: throw ApiException(400, "Thiếu ảnh")
        setFace(user, StoredFile(UUID.randomUUID().toString(), part.fileName!!, part.bytes, me.str("id")))
        return ok(JsonArray().apply { add(user.obj("face")) })
    }

    private fun deleteFace(user: JsonObject): JsonElement {
        user.remove("face")
        user.addProperty("imageLastUpdated", System.currentTimeMillis())
        user.addProperty("lastUpdated", System.currentTimeMillis())
        return ok(JsonPrimitiveTrue)
    }

    // ---- F. check-in and history ----

    private fun uploadEventImage(me: JsonObject, call: Call): JsonElement {
        val part = multipart(call).firstOrNull { it.name == "file" && it.fileName != null } ?: throw ApiException(400, "Thiếu ảnh")
        val file = StoredFile(call.query["fileId"] ?: UUID.randomUUID().toString(), part.fileName!!, part.bytes, call.query["userId"])
        files[file.id] = file
        events.filter { it.str("imageFileId") == file.id }.forEach { it.addProperty("imageFileUrl", fileUrl(file)) }
        return ok(storedFileJson(file, me))
    }

    private fun storedFileJson(file: StoredFile, me: JsonObject) = JsonObject().apply {
        addProperty("id", file.id)
        addProperty("name", file.name)
        addProperty("getOriginalFilename", file.name)
        addProperty("size", file.bytes.size)
        addProperty("type", file.name.substringAfterLast('.', "").lowercase())
        addProperty("url", fileUrl(file))
        addProperty("userId", me.str("id"))
        addProperty("username", me.str("username"))
        addProperty("companyId", organizationId)
        addProperty("isPublic", false)
        addProperty("hash", Integer.toHexString(file.bytes.contentHashCode()))
        addProperty("atts", System.currentTimeMillis())
    }

    /** Decrypts {"cipher":...} with the key of this minute or a neighbouring one, as HandleImage derives it. */
    fun decryptCheckIn(cipherText: String, now: Long = System.currentTimeMillis()): JsonObject {
        val bytes = Base64.getMimeDecoder().decode(cipherText)
        for (shift in listOf(0L, -1L, 1L)) {
            val key = HandleImage().checkInKey(now + shift * HandleImage.KEY_WINDOW_MILLIS).toByteArray(Charsets.UTF_8)
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"))
            val plain = runCatching { cipher.doFinal(bytes) }.getOrNull() ?: continue
            return runCatching { JsonParser.parseString(String(plain, Charsets.UTF_8)).asJsonObject }.getOrNull() ?: continue
        }
        throw ApiException(400, "Dữ liệu chấm công không hợp lệ")
    }

    private fun submit(me: JsonObject, body: JsonObject): JsonElement {
        val request = body.str("cipher")?.let { decryptCheckIn(it) } ?: body
        val zone = zones.firstOrNull { it.str("id") == request.str("zoneId") } ?: throw ApiException(400, "Khu vực không hợp lệ")
        val user = users[request.str("userId")] ?: throw ApiException(400, "Nhân viên không hợp lệ")
        val fromManager = request.get("fromManager")?.takeUnless { it.isJsonNull }?.asBoolean ?: false
        if (fromManager) {
            if (!me.bool("canCheckForEmpl") || !manages(me, zone)) throw ApiException(403, "Bạn không thể chấm công cho nhân viên này")
        } else if (user.str("id") != me.str("id")) {
            throw ApiException(403, "Bạn không thể chấm công cho người khác")
        }
        if (member(zone, user.str("id"))?.bool("enabled") != true) throw ApiException(400, "Nhân viên không được chấm công tại khu vực này")
        val mac = request.obj("beacon")?.str("macAddress")
        val atBeacon = mac != null && zone.arr("beacons").any { it.asJsonObject.str("macAddress").equals(mac, true) }
        val point = request.str("coordinate")?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }
        val inRadius = point?.size == 2 && zone.arr("locations").any {
            val location = it.asJsonObject
            distanceMeters(point[0], point[1], location.dbl("latitude")!!, location.dbl("longitude")!!) <= location.get("radius").asDouble
        }
        if (!atBeacon && !inRadius) throw ApiException(400, "Vị trí chấm công không hợp lệ")
        val imageFile = files[request.str("imageFileId")]
        val event = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("eventAt", System.currentTimeMillis())
            addProperty("userId", user.str("id"))
            addProperty("userName", user.str("fullName"))
            copy(user, this, "userGroupId", "userGroupName")
            addProperty("zoneId", zone.str("id"))
            addProperty("zoneName", zone.str("name"))
            addProperty("beaconMac", if (atBeacon) mac else null)
            addProperty("coordinate", request.str("coordinate"))
            addProperty("eventCategoryCode", request.str("eventCategoryCode"))
            addProperty("direction", if (request.str("eventCategoryCode") == "APP_CHECKED_OUT") "OUT" else "IN")
            addProperty("type", "APP")
            add("faceModel", faceModel(user))
            addProperty("imageFileId", request.str("imageFileId"))
            addProperty("imageFileUrl", imageFile?.let { fileUrl(it) })
            addProperty("deviceId", "app")
            addProperty("deviceName", "Android")
            addProperty("deleted", false)
            addProperty("createdBy", me.str("id"))
            addProperty("fromManager", fromManager)
        }
        events.add(event)
        return ok(event)
    }

    private fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 6_371_000 * 2 * atan2(sqrt(a), sqrt(1 - a))
    }

    private fun startOfDay(time: Long) = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun history(me: JsonObject, date: String?): JsonElement {
        val day = date?.takeIf { it.isNotEmpty() }?.let { startOfDay(SimpleDateFormat("yyyy-MM-dd").parse(it)!!.time) }
        val mine = events.filter { it.str("userId") == me.str("id") || it.str("createdBy") == me.str("id") }
            .filter { day == null || startOfDay(it.get("eventAt").asLong) == day }
            .sortedByDescending { it.get("eventAt").asLong }
        return JsonArray().apply {
            mine.groupBy { startOfDay(it.get("eventAt").asLong) }.forEach { (start, list) ->
                add(JsonObject().apply {
                    addProperty("date", start)
                    add("events", JsonArray().apply {
                        list.forEach { event ->
                            add(JsonObject().apply {
                                copy(event, this, "id", "coordinate", "eventAt", "zoneId", "zoneName", "userName", "userId", "beaconMac", "direction")
                            })
                        }
                    })
                })
            }
        }
    }

    // ---- G. issues ----

    private fun createIssue(me: JsonObject, request: JsonObject): JsonElement {
        if (issueCodes.none { it.asJsonObject.str("code") == request.str("code") }) throw ApiException(400, "Loại sự cố không hợp lệ")
        if (zones.none { it.str("id") == request.str("zoneId") }) throw ApiException(400, "Khu vực không hợp lệ")
        val issue = request.deepCopy().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("createdBy", me.str("id"))
        }
        issues.add(issue)
        return ok(issue)
    }

    // ---- H. files ----

    private fun uploadFiles(me: JsonObject, call: Call): JsonElement {
        val parts = multipart(call).filter { it.name == "files" && it.fileName != null }
        if (parts.isEmpty()) throw ApiException(400, "Thiếu file")
        return ok(JsonArray().apply {
            parts.forEach { part ->
                val extension = part.fileName!!.substringAfterLast('.', "").lowercase()
                if (extension !in listOf("doc", "docx", "pdf", "png", "jpg", "jpeg")) throw ApiException(400, "Định dạng file không được hỗ trợ")
                val file = StoredFile(UUID.randomUUID().toString(), part.fileName, part.bytes, me.str("id"))
                files[file.id] = file
                add(storedFileJson(file, me))
            }
        })
    }

    private fun serveFile(call: Call) {
        val segments = call.path.removePrefix("/files/").split('/')
        val bytes = if (segments[0] == "model") modelZip() else files[segments[0]]?.bytes
        if (bytes == null) return send(call.exchange, 404, JsonObject().apply { addProperty("code", 404); addProperty("message", "Không tìm thấy file") })
        call.exchange.responseHeaders.add("Content-Type", "application/octet-stream")
        call.exchange.sendResponseHeaders(200, bytes.size.toLong())
        call.exchange.responseBody.use { it.write(bytes) }
    }

    /** The face model: a zip with a top-level data/ folder. */
    fun modelZip(): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("data/"))
            zip.closeEntry()
            zip.putNextEntry(ZipEntry("data/model.txt"))
            zip.write("face model $aiVersion\n".toByteArray())
            zip.closeEntry()
        }
        return out.toByteArray()
    }

    // ---- J. address search ----

    private fun searchPlaces(query: String) = JsonArray().apply {
        places.filter { matches(query, it.asJsonObject.str("display_name")) }.forEach { add(it) }
    }

    // ---- helpers ----

    private class Part(val name: String?, val fileName: String?, val bytes: ByteArray)

    private fun multipart(call: Call): List<Part> {
        val type = call.exchange.requestHeaders.getFirst("Content-Type") ?: return emptyList()
        val boundary = ("--" + type.substringAfter("boundary=", "").trim('"')).toByteArray()
        val body = call.body
        val parts = ArrayList<Part>()
        var start = indexOf(body, boundary, 0)
        while (start >= 0) {
            val headerStart = start + boundary.size + 2
            val next = indexOf(body, boundary, headerStart)
            if (next < 0) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), headerStart)
            if (headerEnd in 0 until next) {
                val headers = String(body, headerStart, headerEnd - headerStart, Charsets.UTF_8)
                val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                parts.add(Part(name, fileName, body.copyOfRange(headerEnd + 4, next - 2)))
            }
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    private fun parseQuery(raw: String?): Map<String, String?> = raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
        val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
        key to if (it.contains('=')) URLDecoder.decode(it.substringAfter('='), "UTF-8") else null
    } ?: emptyMap()

    private fun send(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: JsonElement?) = JsonObject().apply {
        addProperty("code", 200)
        addProperty("message", "Thành công")
        add("data", data ?: JsonNull.INSTANCE)
    }

    private fun page(rows: JsonArray) = JsonObject().apply {
        addProperty("count", rows.size()); addProperty("page", 1); addProperty("limit", rows.size()); addProperty("totalPage", 1)
        add("rows", rows)
    }

    private fun matches(keyword: String?, vararg texts: String?): Boolean {
        if (keyword.isNullOrBlank()) return true
        val wanted = plain(keyword)
        return texts.any { it != null && plain(it).contains(wanted) }
    }

    private fun plain(text: String) = Normalizer.normalize(text.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD)
        .replace(Regex("\\p{M}+"), "").lowercase().trim()

    private fun copy(from: JsonObject, to: JsonObject, vararg keys: String) {
        keys.forEach { key -> to.add(key, from.get(key) ?: JsonNull.INSTANCE) }
    }

    companion object {
        private val JsonPrimitiveTrue = com.google.gson.JsonPrimitive(true)

        private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
        private fun JsonObject.dbl(key: String): Double? = get(key)?.takeUnless { it.isJsonNull }?.asDouble
        private fun JsonObject.bool(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
        private fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
        private fun JsonObject.arr(key: String): JsonArray = getAsJsonArray(key) ?: JsonArray().also { add(key, it) }

        /** Starts the stand-in: Backend <seed.json> <port>. */
        @JvmStatic
        fun main(args: Array<String>) {
            val seedFile = File(args.getOrElse(0) { "stubs/backend/seed.json" })
            val backend = Backend(seedFile.readText(), seedFile.absoluteFile.parentFile).start(args.getOrElse(1) { "8080" }.toInt())
            println("Backend stand-in on ${backend.baseUrl}")
        }
    }
}
