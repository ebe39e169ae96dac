/*
 * An envelope whose data property carries the Profile, readable from outside only.
 */
package com.quabera.timekeeping.data.model.api

class ProfileResponse {
  var data: Profile? = null
    private set
}
