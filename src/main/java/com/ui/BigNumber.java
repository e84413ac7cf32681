/*
 * Does integer arithmetic of any size for game money. Each value is a ShortArray of base-1000
 * chunks plus a separate sign. Text input can carry a magnitude suffix such as "k" or "aa", which
 * expandSuffix turns into zeros before parse packs the digits. Add, subtract and multiply work on
 * the magnitudes through static array helpers that share the scratch buffer SCRATCH. Comparisons
 * against a long, a String or an Integer fill the shared TEMP number, and division goes through
 * BigInteger. Most operations return new objects, but parse, setFromLong, setZero and the
 * power-of-ten helpers change their target in place.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ShortArray;

import java.math.BigInteger;

/**
 * Arbitrary-size signed integer stored as base-1000 chunks, least significant chunk first, with
 * the sign kept apart. Zero is an empty chunk list with sign 1.
 */
public class BigNumber {

    /** The arrays of digits that make up the value. 3 digits for each element */

    private ShortArray digits;
    /** The sign of a number.  0 is considered 1 matching the general code accessing the number.  */
    private int sign;

    /**
     * A single shared instance. The arithmetic methods return new objects and leave it alone, but
     * parse, setFromLong or setZero called on it would change it for every user.
     */
    public static BigNumber ZERO = new BigNumber(0);

    /**
     * This package-private constructor leaves digits null, and add and subtract assign the array
     * afterwards. isZero, toString and isLess(long) treat a null array as zero.
     */
    BigNumber() {
        digits = null;
        sign = 1;
    }

    /**
     * Turns a number written with a magnitude suffix into plain digits. Each suffix step adds
     * three zeros. With "k" at table index 2, "1.5k" becomes "1" + "5" + "00" = "1500". A suffix
     * missing from the table gives a lookup of 0 and an index of -3, so no zeros are added. An
     * empty string throws on the last-character read.
     */
    static String expandSuffix(final String num) {
        int len = num.length();
        char lastChar = num.charAt(num.length() - 1);
        // A trailing digit means no suffix, so the string is returned unchanged even if it has a
        // dot.
        if (lastChar >= '0' && lastChar <= '9') {
            return num;
        }

        // The tables are built once, on first use; toStringWithSuffix shares them.
        if (suffixIndex == null) {
            initTables();
        }
        int firstLetter = -1;
        int dot = -1;
        // Only the first non-digit, non-dot character starts the suffix. A later dot still
        // overwrites the dot position.
        for (int i = 0; i < len; i++) {
            char test = num.charAt(i);
            if (test < '0' || test > '9') {
                if (test == '.') {
                    dot = i;
                } else if (firstLetter == -1) {
                    firstLetter = i;
                }
            }
        }
        if (firstLetter != -1) {
            String suffix = num.substring(firstLetter, len);
            // The table value counts from one, so subtracting 1 gives the number of three-digit
            // groups the suffix stands for.
            int index = suffixIndex.get(suffix, 0) - 1;
            index *= 3;
            String val;
            if (dot != -1) {
                val = num.substring(0, dot);
                String part = num.substring(dot + 1, firstLetter);
                // Fraction digits beyond the suffix's zero count are cut off, not rounded:
                // "1.2345k" becomes "1234".
                if (part.length() > index) {
                    val += part.substring(0, index);
                    index = 0;
                } else {
                    val += part;
                    index -= part.length();
                }
            } else {
                val = num.substring(0, firstLetter);
            }
            if (index > 0) {
                char[] fill = new char[index];
                for (int i = 0; i < fill.length; i++) {
                    fill[i] = '0';
                }
                val += new String(fill);
            }

            return val;
        }
        if (dot != -1) {
            // no suffix: drop the fractional part
            return num.substring(0, dot);
        }
        return num;
    }

    /**
     * Reuses this object's chunk array, which lets the shared temporary be parsed again and again
     * without new allocations. Non-digit characters are not rejected and give wrong chunk values.
     */
    void parse(final String numIn) {
        if (digits == null) {
            digits = new ShortArray();
        }
        // The reused array is emptied first, so no chunks of an earlier value remain.
        digits.setSize(0);
        sign = 1;

        // Only the exact text "0" gives the empty zero form. Inputs like "000" build zero-valued
        // chunks.
        if (!numIn.equals("0")) {
            final String num = expandSuffix(numIn);
            int start = 0;
            int len = num.length();
            // A leading minus sets the sign and is skipped by the digit loop.
            if (num.charAt(0) == '-') {
                sign = -1;
                start = 1;
            }

            int current = 0;
            int base = 1;

            // Reads from the rightmost digit and packs every three digits into one chunk, so
            // "1234567" gives chunks 567, 234, 1.
            for (int i = len - 1; i >= start; i--) {
                char digit = num.charAt(i);
                int code = digit - '0';
                current += code * base;
                base *= 10;
                // base reaches 1000 after every third digit, which closes one chunk.
                if (base == 1000) {
                    digits.add(current);
                    current = 0;
                    base = 1;
                }
            }
            // A leading partial group of zero is left out. A full group of zero that was already
            // added stays in.
            if (current != 0) {
                digits.add(current);
            }
        }
    }

    /**
     * Assumes the chunk array exists. Long.MIN_VALUE stays negative after negation, so the loop
     * adds nothing.
     */
    void setFromLong(long val) {
        // The old chunks are cleared first, which lets TEMP be filled again on every comparison.
        digits.setSize(0);
        sign = 1;
        if (val != 0) {
            if (val < 0) {
                val = -val;
                sign = -1;
            }
            while (val > 0) {
                // For example, 1234567 gives 567, then 234, then 1, least significant first.
                digits.add((short)(val % 1000));
                val /= 1000;
            }
        }
    }

    public BigNumber(final String num) {
        // 64 is only a starting capacity, and the array grows on add.
        digits = new ShortArray(64);
        parse(num);
    }
    public BigNumber(final BigNumber ev) {
        // The chunks are copied, so the new number and ev do not share storage.
        digits = new ShortArray(ev.digits);
        sign = ev.sign;
    }
    public BigNumber(final long val) {
        digits = new ShortArray(64);
        setFromLong(val);
    }
    public BigNumber(int val) {
        digits = new ShortArray(64);
        setFromLong(val);
    }


    /**
     * Index 0 and 1 are blank because a value with one chunk needs no suffix. The chunk count is
     * used directly as the index.
     */
    static String [] SUFFIXES = null;
    /**
     * Maps suffix text to its index in SUFFIXES. expandSuffix reads it with a default of 0, which
     * makes unknown text add no zeros.
     */
    static ObjectIntMap<String> suffixIndex = null;;


    // Suffix table: single letters first, then two-letter suffixes "aa".."gz"
    static void initTables() {
        if (SUFFIXES != null) {
            return;
        }
        // 14 single entries plus 7 first letters ('a' to 'g') times 26 second letters.
        SUFFIXES = new String[14 + 26 * 7];
        suffixIndex = new ObjectIntMap(SUFFIXES.length);

        int ss = 0;
        {
            // The two blanks put "k" at index 2, so a value of two chunks, in the thousands,
            // prints with "k", and "m" goes with three chunks.
            String chunkSuffix[] = {"", "", "k", "m", "b", "t", "q", "u", "s", "v", "w", "x", "y", "z"};
            for (int i = 0; i < chunkSuffix.length; i++) {
                SUFFIXES[ss++] = chunkSuffix[i];
            }
        }
        char[] to = new char[2];
        // ch < 'h' takes the first letters 'a' through 'g', 26 entries each, filling the 182
        // two-letter slots.
        for (char ch = 'a'; ch < 'h'; ch++) {
            for (char ch2 = 'a'; ch2 <= 'z'; ch2++) {
                to[0] = ch;
                to[1] = ch2;
                SUFFIXES[ss++] = new String(to);
            }
        }
        // The two blank entries share the key "", so the later one, index 1, wins.
        for (int i = 0; i < SUFFIXES.length; i++) {
            suffixIndex.put(SUFFIXES[i], i);
        }
    }

    /**
     * Shared working buffer for the array helpers. Results are copied out before returning, so
     * callers never hold it. Running the helpers at the same time from more than one thread
     * corrupts results.
     */
    static ShortArray SCRATCH = new ShortArray(128);
    /**
     * Adds two magnitudes chunk by chunk, carrying into the next chunk. For example, 999 + 1 gives
     * chunks 0, 1.
     */
    static ShortArray addArrays(final ShortArray a1, final ShortArray a2) {
        int maxLen = Math.max(a1.size, a2.size);
        ShortArray out = SCRATCH;
        out.setSize(maxLen);
        int carry = 0;
        for (int i = 0; i < maxLen; ++i) {
            int val = carry;
            if (i < a1.size) {
                val += a1.items[i];
            }
            if (i < a2.size) {
                val += a2.items[i];
            }
            // val is at most 999 + 999 + 1, so the carry is always 0 or 1, and the loop below runs
            // at most once.
            out.items[i] = (short)(val % 1000);
            carry = val / 1000;
        }
        while (carry != 0) {
            out.add(carry % 1000);
            carry /= 1000;
        }
        ShortArray ret = new ShortArray(out);
        return ret;
    }

    /**
     * Needs a1 >= a2 in magnitude. Leading zero chunks are trimmed, so an equal pair gives the
     * empty zero.
     */
    static ShortArray subtractArrays(final ShortArray a1, final ShortArray a2) {
        ShortArray out = SCRATCH;
        out.setSize(a1.size);
        int borrow = 0;
        int maxLen = 0;
        for (int i = 0; i < a1.size; ++i) {
            // Example, 1000 - 1: chunks 0, 1 minus 1. Chunk 0 gives -1, which becomes 999 with a
            // borrow; chunk 1 gives 1 - 1 = 0. The trim then leaves the single chunk 999.
            out.items[i] = (short)(a1.items[i] - borrow - (i < a2.size ? a2.items[i] : 0));
            if (out.items[i] < 0) {
                out.items[i] += 1000;
                borrow = 1;
            } else {
                borrow = 0;
            }
        }
        for (int i = out.size - 1; i >= 0; --i) {
            if (out.items[i] != 0) {
                maxLen = i + 1;
                break;
            }
        }
        out.setSize(maxLen);
        ShortArray ret = new ShortArray(out);
        return ret;
    }

    /**
     * Writing past the end raises the size to index + 1, so the product can grow one position at a
     * time.
     */
    static void setDigit(ShortArray a, int index, int value) {
        if (index >= a.size) {
            a.setSize(index + 1);
        }
        a.items[index] = (short)value;
    }

    /**
     * Schoolbook multiply of base-1000 chunks. Each partial result is at most 999*999 + carry + an
     * existing chunk, which fits in an int.
     */
    static ShortArray multiplyArrays(final ShortArray a1, final ShortArray a2) {
        ShortArray out = SCRATCH;
        // A product has at most a1.size + a2.size chunks; the extra 4 is spare room.
        out.ensureCapacity(a1.size + a2.size + 4);
        out.setSize(0);

        int carry = 0;
        for (int i = 0; i < a1.size; ++i) {
            for (int j = 0; j < a2.size; ++j) {
                int index = i + j;
                int val =
                        carry + (index >= out.size ? 0 : out.items[index]);
                // Example: 999 * 999 = 998001 stores chunk 1 and carries 998 into the next
                // position.
                val += a1.items[i] * a2.items[j];
                setDigit(out, index, val % 1000);
                carry = val / 1000;
            }

            // The leftover carry of a row goes just past that row's highest position.
            if (carry != 0) {
                int index = i + a2.size;
                setDigit(out, index, carry + (index >= out.size ? 0 : out.items[index]));
                carry = 0;
            }
        }
        ShortArray ret = new ShortArray(out);
        return ret;
    }

    /**
     * Only indexes 1 and 2 are read, since both helpers take exp % 3 before the lookup.
     */
    final static int [] POWERS_OF_TEN = {1,10,100,1000,10000,100000};


    /**
     * Works in place on the given array and returns the same array. Whole multiples of three
     * become chunk shifts, and the remainder multiplies by 10 or 100.
     */
    static ShortArray multiplyByPowerOf10(final ShortArray a, int exp) {
        if (a.size == 0) {
            return a;
        }
        // Example: exp 7 shifts by 2 chunks (times 10^6) and then multiplies by POWERS_OF_TEN[1],
        // 10.
        int shift = exp / 3;
        if (shift > 0) {
            int orig = a.size;
            a.ensureCapacity(shift);
            for (int i = 0; i < shift; i++) {
                a.add(0);
            }
            for (int i = orig - 1; i >= 0; --i) {
                a.items[i + shift] = a.items[i];
                a.items[i] = 0;
            }
        }
        exp = exp % 3;
        if (exp > 0) {
            int multiplier = POWERS_OF_TEN[exp];
            int carry = 0;
            // Goes from the highest chunk down, so a carry is folded into the chunk above, which
            // has already been scaled.
            for (int i = a.size - 1; i >= 0; --i) {
                int val = carry + a.items[i] * multiplier;
                a.items[i] = (short)(val % 1000);
                carry = val / 1000;
                if (carry != 0) {
                    a.items[i + 1] = (short)(carry + (i + 1 < a.size? a.items[i + 1] : 0));
                    carry = 0;
                }
            }
        }
        return a;
    }
    /**
     * Works in place. Truncates toward zero. Whole multiples of three drop the low chunks, then
     * the remainder divides each chunk, passing the remainder down.
     */
    static ShortArray divideByPowerOf10(final ShortArray a, int exp) {
        if (a.size == 0) {
            return a;
        }
        // Example: exp 4 drops 1 chunk (divide by 10^3) and then divides by 10.
        int shift = exp / 3;
        int carry = 0;

        if (shift > 0) {
            for (int i = 0; i < a.size - shift; i++) {
                a.items[i] = a.items[i + shift];
                a.items[i + shift] = 0;
            }
            a.setSize(Math.max(a.size - shift, 0));
        }
        exp = exp % 3;
        if (exp > 0) {
            int multiplier = POWERS_OF_TEN[exp];
            for (int i = a.size - 1; i >= 0; --i) {
                int val = carry + a.items[i];
                a.items[i] = (short)(val / multiplier);
                // The remainder of a chunk is worth 1000 times as much in the chunk below. For
                // chunks 500, 1 (1500) divided by 10: the top chunk gives 0 and passes 1000 down,
                // the next gives 1500 / 10 = 150, and the zero top chunk is trimmed, leaving 150.
                carry = (val % multiplier) * 1000;
            }
            // Only one leading zero chunk can appear, since dividing by at most 100 shrinks the
            // top chunk but leaves the value above zero.
            if (a.items[a.size - 1] == 0) {
                a.setSize(a.size - 1);
            }
        }
        return a;
    }

    /**
     * Compares magnitudes. It assumes no leading zero chunks, so a longer array is always larger.
     */
    static boolean isLessOrEqualArrays(final ShortArray a1, final ShortArray a2) {
        if (a1.size < a2.size) {
            return true;
        } else if (a1.size == a2.size) {
            for (int i = a1.size - 1; i >= 0; --i) {
                if (a1.items[i] < a2.items[i]) {
                    return true;
                } else if (a1.items[i] > a2.items[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks for an exact match of the chunks; the sign is not compared here.
     */
    static boolean arraysEqual(final ShortArray a1, final ShortArray a2) {
        if (a1.size == a2.size) {
            for (int i = 0; i < a1.size; i++) {
                if (a1.items[i] != a2.items[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The strict form: equal arrays fall through to false.
     */
    static boolean isLessArrays(final ShortArray a1, final ShortArray a2) {
        if (a1.size < a2.size) {
            return true;
        } else if (a1.size == a2.size) {
            for (int i = a1.size - 1; i >= 0; --i) {
                if (a1.items[i] < a2.items[i]) {
                    return true;
                } else if (a1.items[i] > a2.items[i]) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // A null or empty array stands for zero.
        if (digits == null || digits.size == 0) {
            return "0";
        }
        // The top chunk is printed without padding and the lower chunks are padded to three
        // digits.
        String res = Integer.toString(digits.items[digits.size-1]);
        if (sign == -1) {
            res = "-" + res;
        }
        for (int i = digits.size - 2; i >= 0; --i) {
            short digit = digits.items[i];
            // Example: chunks 7, 1 print as "1" followed by "007", giving "1007".
            if (digit > 99) {
                res += Integer.toString(digit);
            } else if (digit > 9) {
                res += "0"  + Integer.toString(digit);
            } else {
                res += "00"  + Integer.toString(digit);
            }
        }
        return res;
    }

    public boolean isZero() {
        // Only a null or empty chunk list counts as zero. Chunks that hold zeros, such as those
        // parse builds for "000", do not.
        return digits == null || digits.size == 0;
    }

    /**
     * Gives the leading three significant digits with a decimal point and no suffix. For example,
     * chunks 2, 345 give "2.34".
     */
    public String toShortString() {
        if (isZero()) {
            return "0";
        }
        if (digits.size == 1) {
            // A single chunk prints as is, with no decimal point.
            return Integer.toString(digits.items[0]);
        }
        short digit = digits.items[digits.size-1];
        short digit2 = digits.items[digits.size-2];

        // A top chunk of three digits already gives three significant digits, so nothing follows
        // it.
        if (digit > 99) {
            return Integer.toString(digit);
        } else if (digit > 9) {
            // Example: chunks 45, 678 give "45.6".
            return Integer.toString(digit) + "." + Integer.toString(digit2 / 100);
        }
        // With a one-digit top chunk, two digits of the next chunk follow. Chunks 2, 345 give 34
        // and "2.34", and chunks 2, 5 give 0, padded to "2.00".
        digit2 /= 10;

        String str = Integer.toString(digit) + ".";
        if (digit2 > 9)  {
            str += Integer.toString(digit2);
        } else {
            str += "0" + Integer.toString(digit2);
        }
        return str;
    }

    /**
     * A value with one chunk gets no suffix. Past the table's end, the index throws.
     */
    public String toStringWithSuffix() {
        String str = toShortString();
        if (SUFFIXES == null) {
            initTables();
        }
        // The suffix index is the chunk count. Chunks 345, 2 (2345) give "2.34" + SUFFIXES[2],
        // which is "2.34k".
        if (digits.size > 1) {
            str += SUFFIXES[digits.size];

        }
        return str;
    }

    public void setZero() {
        if (digits != null) {
            digits.setSize(0);
        }
        sign = 1;
    }

    // approximate ratio of b to this value, capped at 1
    public float ratio(final BigNumber b) {
        // The ratio works from the top one to three chunks of each value, not the whole numbers,
        // and the signs are ignored.
        if (b.digits.size == 0) {
            return 0;
        }

        if (digits.size == 0) {
            return 0;

        }

        int a1 = 1;
        int a2 = 1;

        short[] arr = b.digits.items;
        short[] myArr = digits.items;

        if (digits.size == b.digits.size) {
            // With equal chunk counts, the top two chunks of each side are compared. For 2,000 and
            // 1,500 that is 1500 / 2000 = 0.75.
            a1 = myArr[digits.size - 1] * 1000;
            a2 = arr[digits.size - 1] * 1000;
            if (digits.size >= 2) {
                a2 += arr[digits.size - 2];
                a1 += myArr[digits.size - 2];
            }
        } else if (digits.size > b.digits.size) {
            switch (digits.size - b.digits.size) {
                case 1: {
                    // When this has one chunk more, its top two chunks are set against b's top
                    // chunk. For 1,000,000 and 500,000 that is 500 / 1000 = 0.5.
                    a1 = myArr[digits.size - 1] * 1000;
                    a1 += myArr[digits.size - 2];
                    a2 = arr[b.digits.size - 1];
                    break;
                }
                case 2: {
                    a1 = myArr[digits.size - 1] * 1000 * 1000;
                    a1 += myArr[digits.size - 2] * 1000;
                    a1 += myArr[digits.size - 3];
                    // leading chunks below 10 count as zero
                    a2 = (arr[b.digits.size - 1] >= 10 ? arr[b.digits.size - 1] : 0);
                    break;
                }
                // A gap of three or more chunks counts as 0. When b has more chunks than this, a1
                // and a2 stay 1 and the result is 1.
                default: {
                    return 0;
                }
            }
        }
        if (a1 == 0) {
            return 0;
        }
        float res = (float) a2 / a1;
        if (res > 1) {
            res = 1;
        }
        return res;
    }

    // value is scaled by 10^6 while multiplying to keep fractional precision
    public BigNumber powBy100Chunks(float  base, int pow) {
        BigNumber res = new BigNumber(this);
        multiplyByPowerOf10(res.digits, 6);
        // The base is raised to 100 once for each whole hundred of pow, and then to the rest.
        // Example: pow 250 multiplies by base^100 twice and then by base^50.
        int hundredthPower = pow / 100;
        double oneHundredPower = 0;
        if (hundredthPower > 0) {
            oneHundredPower = Math.pow(base, 100);
            for (int i = 0; i < hundredthPower; i++) {
                res = res.multiplyDouble(oneHundredPower);
            }
        }
        pow = pow - hundredthPower * 100;
        if (pow > 0) {
            res = res.multiplyDouble(Math.pow(base, pow));
        }
        divideByPowerOf10(res.digits, 6);

        return res;
    }

    // value is scaled by 10^6 while multiplying to keep fractional precision
    public BigNumber powBy20Chunks(float  base, int pow) {
        BigNumber res = new BigNumber(this);
        multiplyByPowerOf10(res.digits, 6);
        // The same scheme in blocks of 20. Example: pow 45 multiplies by base^20 twice and then by
        // base^5.
        int tweenPower = pow / 20;
        double tweenPow = 0;
        if (tweenPower > 0) {
            tweenPow = Math.pow(base, 20);
            for (int i = 0; i < tweenPower; i++) {
                res = res.multiplyDouble(tweenPow);
            }
        }
        pow = pow - tweenPower * 20;
        if (pow > 0) {
            res = res.multiplyDouble(Math.pow(base, pow));
        }
        divideByPowerOf10(res.digits, 6);

        return res;
    }

    /**
     * Same sign adds the magnitudes. Otherwise the smaller magnitude is subtracted from the larger
     * one, which gives the result its sign.
     */
    public BigNumber add(final BigNumber v) {
        BigNumber newval = new BigNumber();
        newval.sign = sign;
        if (sign == v.sign) {
            newval.digits = addArrays(digits, v.digits);
        } else if (isLessOrEqualArrays(v.digits, digits)) {
            newval.digits = subtractArrays(digits, v.digits);
        } else {
            newval.digits = subtractArrays(v.digits, digits);
            newval.sign = v.sign;
        }

        // Sets a zero result back to positive so comparisons and equals stay consistent.
        if (newval.digits.size == 0) {
            newval.sign = 1;
        }
        return newval;
    }

    /**
     * The fractional part is truncated toward zero before adding.
     */
    public BigNumber addDouble(final  double  d) {
        // Casting to long drops the fraction, so 2.9 adds 2 and -2.9 adds -2.
        return add(new BigNumber((long)d));
    }
    public BigNumber addFloat(final  float  d) {
        return add(new BigNumber((long)d));
    }

    public BigNumber subtract(final BigNumber v) {
        BigNumber newval = new BigNumber();

        if (sign == v.sign) {
            // Example: 3 - 5 has equal signs and 5 is larger, so the result is 5 - 3 = 2 with the
            // sign flipped, -2.
            if (isLessOrEqualArrays(v.digits, digits)) {
                newval.digits = subtractArrays(digits, v.digits);
                newval.sign = sign;
            } else {
                newval.digits = subtractArrays(v.digits, digits);
                newval.sign = -v.sign;
            }
        } else {
            // Signs differ, so the magnitudes add and this value's sign is kept: 5 - (-3) gives 8.
            newval.digits = addArrays(digits, v.digits);
            newval.sign = sign;
        }
        if (newval.digits.size == 0) {
            newval.sign = 1;
        }
        return newval;
    }

    public BigNumber multiplyInt(final int b) {
        return multiply(new BigNumber(b));
    }

    public BigNumber multiplyFloat(final float num) {
        return multiplyDouble(num);
    }
    /**
     * Scales num into an integer by 10^3 or 10^6 to keep the fraction, multiplies, then divides
     * the scaling back out. Digits beyond the chosen precision are lost.
     */
    public BigNumber multiplyDouble(final double num) {
        BigNumber g;
        int precision = 0;
        // Examples: 2.5 becomes 2500000 with precision 6, 1234.5 becomes 1234500 with precision 3,
        // and above a million the fraction is dropped.
        if (num > 1000000) {
            g = new BigNumber((long)num);
        } else if (num > 1000) {
            g = new BigNumber((long)(num * 1000));
            precision = 3;
        } else {
            g = new BigNumber((long)(num* 1000 * 1000));
            precision = 6;
        }
        BigNumber result = multiply(g);
        if (precision > 0 && !result.isZero()) {
            // Dividing back truncates. 7 * 0.3333333 uses 333333, and 7 * 333333 = 2333331 divided
            // by 10^6 gives 2.
            divideByPowerOf10(result.digits, precision);
        }
        return result;
    }

    public BigNumber multiply(final BigNumber b) {
        BigNumber ans = new BigNumber(0);
        // A zero on either side gives a fresh zero with sign 1.
        if (isZero() || b.isZero()) {
            ans.setZero();
            return ans;
        }
        ans.digits = multiplyArrays(digits, b.digits);
        ans.sign = sign * b.sign;
        if (ans.digits.size == 0) {
            ans.sign = 1;
        }
        return ans;
    }

    /**
     * Zero is stored with sign 1, so it ranks among the non-negatives.
     */
    public boolean isLess(final BigNumber b) {
        if (sign != b.sign) {
            return sign < b.sign;
        }
        return sign == 1 ? isLessArrays(digits, b.digits) : isLessArrays(b.digits, digits);
    }
    /**
     * Shared scratch used by comparisons and equals. Results taken from it are not thread-safe.
     */
    static BigNumber TEMP = new BigNumber(0);
    public boolean isLess(final long l) {
        if (digits == null) {
            // A null array is zero, so it is less only than a positive l.
            return 0 < l;
        }
        if (l == 0)  {
            return sign < 0;
        }
        int lSign = l >= 0? 1 : -1;
        if (sign != lSign) {
            return sign < lSign;
        }
        // The shared TEMP is overwritten on every call, so a result that depends on it must be
        // used before the next comparison.
        TEMP.setFromLong(l);
        return sign == 1 ? isLessArrays(digits, TEMP.digits) : isLessArrays(TEMP.digits, digits);
    }

    public boolean isLess(final String str) {
        TEMP.parse(str);
        return isLess(TEMP);
    }
    public boolean isLess(final int l) {
        return isLess((long)l);
    }
    public boolean isGreater(final BigNumber b) {
        // Greater is the negation of less-or-equal, so every sign rule of isLessOrEqual carries
        // over.
        return !isLessOrEqual(b);
    }
    public boolean isGreater(final int i) {
        return !isLessOrEqual(i);
    }

    public boolean isGreaterOrEqual(final String str) {
        return !isLess(str);
    }

    public boolean isGreaterOrEqual(final BigNumber b) {
        return !isLess(b);
    }
    public boolean isGreaterOrEqual(final int   i) {
        return !isLess(i);
    }


    public boolean isLessOrEqual(final BigNumber b) {
        if (sign != b.sign) {
            return sign < b.sign;
        }
        return sign == 1 ? isLessOrEqualArrays(digits, b.digits) : isLessOrEqualArrays(b.digits, digits);
    }

    /**
     * Sign is checked before the array.
     */
    public boolean isLessOrEqual(final long l) {
        if (digits == null) {
            return 0 <= l;
        }

        if (l == 0)  {
            if (sign < 0 || digits == null || digits.size == 0) {
                return true;
            }
            return digits.size == 1 && digits.items[0] == 0;
        }
        int lSign = l >= 0? 1 : -1;
        if (sign != lSign) {
            return sign < lSign;
        }
        TEMP.setFromLong(l);
        return sign == 1 ? isLessOrEqualArrays(digits, TEMP.digits) : isLessOrEqualArrays(TEMP.digits, digits);
    }

    public boolean isLessOrEqual(final String str) {
        TEMP.parse(str);
        return isLessOrEqual(TEMP);
    }
    public boolean isLessOrEqual(final int i) {
        return isLessOrEqual((long)i);
    }
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // shared temporary object; not thread-safe

        BigNumber other = TEMP;

        // A String or Integer argument is converted into TEMP first, so equals("1.5k") compares
        // against 1500. Any other type is not equal.
        if (obj instanceof java.lang.String) {
            other.parse((String)obj);
        } else if (obj instanceof BigNumber) {
            other = (BigNumber)obj;
        } else if (obj instanceof  Integer) {
            other.setFromLong(((Integer)obj).longValue());
        } else {
            return false;
        }
        return sign == other.sign && arraysEqual(digits, other.digits);
    }

    public BigNumber divide(final BigNumber b) {
        // Uses BigInteger for exact long division through the decimal text form. A divisor of zero
        // or below gives zero instead of throwing.
        BigInteger bi = new BigInteger(toString());
        if (b.isLessOrEqual("0")) {
            return new BigNumber(0);
        }
        // BigInteger.divide truncates toward zero, so -7 divided by 2 gives -3.
        BigInteger cal = bi.divide(new BigInteger(b.toString()));
        return new BigNumber(cal.toString());
    }
}
