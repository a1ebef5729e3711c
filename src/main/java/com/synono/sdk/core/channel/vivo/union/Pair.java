/*
 * Immutable holder of two untyped values, either of which may be null, compared by value. Callers
 * cast the elements themselves, as the signing-block loader does with its Long second element.
 */
package com.synono.sdk.core.channel.vivo.union;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return this.first;
    }

    public Object getSecond() {
        return this.second;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Compares with getClass rather than instanceof. The class is final, so the two checks
        // give the same result.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        Pair pair = (Pair) other;
        Object firstValue = this.first;
        if (firstValue == null) {
            if (pair.first != null) {
                return false;
            }
        } else if (!firstValue.equals(pair.first)) {
            return false;
        }
        Object secondValue = this.second;
        if (secondValue == null) {
            if (pair.second != null) {
                return false;
            }
        } else if (!secondValue.equals(pair.second)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object firstValue = this.first;
        int i = 0;
        // Computes (h(first) + 31) * 31 + h(second), with null hashing as 0. For example, two null
        // elements give 31 * 31 = 961, so null pairs, which are equal, also hash alike.
        int hashCode = ((firstValue == null ? 0 : firstValue.hashCode()) + 31) * 31;
        Object secondValue = this.second;
        if (secondValue != null) {
            i = secondValue.hashCode();
        }
        return hashCode + i;
    }

    @Override // java.lang.Object
    public String toString() {
        return "first = " + this.first + " , second = " + this.second;
    }

    public static Pair of(Object first, Object second) {
        return new Pair(first, second);
    }
}
