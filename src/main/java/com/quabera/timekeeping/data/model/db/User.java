/*
 * Plain user record: a boxed, nullable id, a name and two timestamp strings, with no logic.
 */
package com.quabera.timekeeping.data.model.db;

public class User {

    public Long id;
    public String name;

    public String createdAt;
    public String updatedAt;
}
