package com.belvatra.data.db.dao;

import com.belvatra.data.db.entity.DbRecordImpl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Each method is a Kotlin suspend function. The Continuation parameter receives its result:
 * nothing, a record list, a Long or an Integer.
 */
public abstract class ItemDao {

    public abstract Object clear(Continuation<? super Unit> continuation);

    public abstract Object findByName(String name, Continuation<? super List<DbRecordImpl>> continuation);

    public abstract Object insert(DbRecordImpl item, Continuation<? super Long> continuation);

    public abstract Object update(DbRecordImpl item, Continuation<? super Integer> continuation);
}
