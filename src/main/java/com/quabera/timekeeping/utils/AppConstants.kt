/*
 * Gathers string keys as compile-time constants, so callers refer to a key by name instead of
 * repeating its text. The strings mix cases and styles and must be used exactly as written.
 */
package com.quabera.timekeeping.utils

object AppConstants {

  const val DATE = "date"
  const val STAFF = "staff"
  const val SELF = "self"

  const val HAS_BRIEF_ZONE = "hasBriefZone"
  const val CHECK_IN_MODEL = "CHECK_IN_MODEL"

  const val ID_AREA = "ID_AREA"
  const val ZONE_ID = "ZONE_ID"
  const val APP_CHECKED_IN = "APP_CHECKED_IN"
  const val APP_CHECKED_OUT = "APP_CHECKED_OUT"
  const val USER_ALLOW_CHECK_POINT = "USER_ALLOW_CHECK_POINT"
  const val USER_CAN_DELETE = "USER_CAN_DELETE"
  const val CURRENT_LOCATION = "CURRENT_LOCATION"
  const val TYPE_TIMEKEEPING = "TYPE_TIMEKEEPING"
  const val FILE = "file"
  const val PROOVES = "PROOVES"
  const val DATE_CREATE = "DATE_CREATE"
  const val ID = "ID"
  const val IS_PROD = "isProd"

  const val Authorization = "Authorization"
  const val AuthorizationAzure = "AuthorizationAzure"
  /**
   * The Kotlin name and its value differ here: organizationId holds x-org-id, while
   * ORGANIZATION_ID below holds organizationId.
   */
  const val organizationId = "x-org-id"

  const val LOCALE = "locale"
  const val TOKEN = "token"

  const val USER_ID = "userId"
  const val MAP_ID = "mapId"
  const val FILE_ID = "fileId"
  const val FULL_NAME = "fullName"
  const val USER_CODE = "userCode"
  const val ORGANIZATION_ID = "organizationId"
  const val USER_TYPE = "userType"
  const val KEYWORD= "keyword"
}
