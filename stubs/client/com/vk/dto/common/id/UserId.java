/*
 * Stand-in for the VK Android SDK's UserId (not served by any registry here): a user or group id, a plain
 * number in VK's JSON and in request parameters; equal by value.
 */
package com.vk.dto.common.id;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(UserId.NumberAdapter.class)
public final class UserId {
    private final long value;

    public UserId(long value) { this.value = value; }

    @Override
    public boolean equals(Object o) { return o instanceof UserId && ((UserId) o).value == value; }

    @Override
    public int hashCode() { return Long.hashCode(value); }

    @Override
    public String toString() { return String.valueOf(value); }

    static final class NumberAdapter extends TypeAdapter<UserId> {
        @Override
        public void write(JsonWriter out, UserId id) throws IOException { out.value(id.value); }

        @Override
        public UserId read(JsonReader in) throws IOException { return new UserId(in.nextLong()); }
    }
}
