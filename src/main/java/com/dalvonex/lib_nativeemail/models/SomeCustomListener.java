package com.dalvonex.lib_nativeemail.models;

/** Receives the result of a request, such as the body of a Graph reply or "Error". */
public interface SomeCustomListener<T> {
    void getResult(T result);
}
