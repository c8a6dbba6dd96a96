/*
 * Empty package-private class with no members or behavior.
 */
package com.welnefen.ads.internals.landing;

class Placeholder {
}
