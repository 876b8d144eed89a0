package com.dalvonex.lib_nativeemail.models;

/** Marks the place of an ad row among the messages of a list. */
public class AdObject {
}
