/*
 * Empty package-private class with no fields or methods.
 */
package com.welnefen.ads.internals.landing;

class PageMarker {}
