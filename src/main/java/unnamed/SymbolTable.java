/*
 * String cache: lookup returns one shared interned String for each distinct run of characters,
 * checking first a one-string fast slot for the bucket and then the bucket's Entry chain. New
 * entries are interned and pushed onto the head of the chain, and the fast slot is filled only
 * when it was empty. Once 4096 entries exist, or when eight same-hash, same-length entries collide
 * in a bucket, lookups return a fresh copy that is not cached.
 */
package unnamed;

// 符号表实现
// 通过哈希表和链表实现字符串查找和存储
public class SymbolTable {
	private int size = 0;
	private final int mask;
	private final Entry[] table;
	private final String[] strings;
	private final char[][] chars;

	public SymbolTable(int tableSize) {
		this.mask = tableSize - 1;
		this.table = new Entry[tableSize];
		this.strings = new String[tableSize];
		this.chars = new char[tableSize][];
	}

	public SymbolTable() {
		this(512);

		this.lookup("$ref", 0, 4, "$ref".hashCode());
		this.lookup(com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY, 0, 5, com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY.hashCode());
	}

	public String lookup(String find, int findStartIndex, int findLength, int findHash) {
		// The mask picks the bucket: with 512 slots, hash 1000 gives 1000 & 511 = 488. Masking
		// reaches every slot only when tableSize is a power of two.
		int index = findHash & this.mask;

		// 为 true 时表示缓存槽位为空，新条目可写入槽位
		boolean checkChars = true;
		String line = this.strings[index];
		if(line != null) {
			if(line.length() == findLength) {
				char[] lineChars = this.chars[index];

				for(int i = 0; i < findLength; ++i) {
					if(find.charAt(findStartIndex + i) != lineChars[i]) {
						checkChars = false;
						break;
					}
				}

				if(checkChars) {
					return line;
				}
			} else {
				checkChars = false;
			}
		}

		int chainLength = 0;

		for(Entry entry = this.table[index]; entry != null; entry = entry.next) {
			char[] test = entry.charValue;
			// Entries are compared by length, then hash, then characters, and the hash is the
			// caller's findHash, so callers must hash a given string the same way every time.
			if(findLength == test.length && findHash == entry.hash) {
				boolean isMatch = true;

				for(int i = 0; i < findLength; ++i) {
					if(find.charAt(findStartIndex + i) != test[i]) {
						isMatch = false;
						break;
					}
				}

				if(isMatch) {
					return entry.value;
				}

				// Only entries with equal length and hash but different characters count toward
				// the limit of eight.
				++chainLength;
			}
		}

		if(chainLength >= 8) {
			return copyChars(find, findStartIndex, findLength);
		} else if(this.size >= 4096) {
			return copyChars(find, findStartIndex, findLength);
		} else {
			Entry entry = new Entry(find, findStartIndex, findLength, findHash, this.table[index]);
			this.table[index] = entry;

			if(checkChars) {
				this.strings[index] = entry.value;
				this.chars[index] = entry.charValue;
			}

			++this.size;
			return entry.value;
		}
	}

	// 复制字符串片段
	private static String copyChars(String src, int offset, int length) {
		char[] arr = new char[length];

		for(int i = offset; i < offset + length; ++i) {
			arr[i - offset] = src.charAt(i);
		}

		return new String(arr);
	}

	protected static final class Entry {
		public final String value;
		public final char[] charValue;
		public Entry next;
		public final int hash;
		public final byte[] bytes;

		public Entry(String source, int offset, int length, int hash, Entry next) {
			this.value = copyChars(source, offset, length).intern();
			this.charValue = this.value.toCharArray();
			this.next = next;
			this.hash = hash;
			this.bytes = null;
		}
	}
}
