package com.solroza.economy;

/**
 * Empty subclass; all behaviour comes from the h1.a_2 base class.
 */
public final class MyAppGlideModule extends h1.a_2 {
}
