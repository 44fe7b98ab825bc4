/*
 * Base type for entities with a nullable Integer id and a final name; subclasses build it through
 * the public constructor with the extra marker argument, which delegates to the private one.
 */
package com.belvatra.data.db.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseEntity {
    private Integer id;
    private final String name;

    private BaseEntity(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public BaseEntity(Integer id, String name, DefaultConstructorMarker defaultConstructorMarker) {
        this(id, name);
    }

    public String getName() {
        return this.name;
    }

    public final Integer getId() {
        return this.id;
    }
}
