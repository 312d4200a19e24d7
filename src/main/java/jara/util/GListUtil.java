/*
 * Splits a list into consecutive sublists whose size is either given or derived from the public
 * field count of the element class.
 */
package jara.util;

import jara.platform.exception.GException;

import java.util.ArrayList;
import java.util.List;

public class GListUtil {
	private static final int MIN_SIZE_FIELDS = 1;
	private static final int MAX_SIZE_FIELDS = 2100;
	
	// Chunk size is chosen so that chunk size times the element's public field count stays within MAX_SIZE_FIELDS
	public static <E> ArrayList<List<E>> divideList(List<E> items) throws Exception {
		int fieldCount = 0;
		int sizeAtOnce = 0;
		try {
			if(items == null || items.isEmpty()) {
				throw new Exception();
			}
			// Only the first element's runtime class is examined, and getFields counts public
			// fields including inherited ones. With 7 such fields each chunk holds 2100/7 = 300
			// items, and a class with none counts as one.
			Class<?> aClass = items.iterator().next().getClass();
			fieldCount = aClass.getFields().length;
			if(fieldCount > MAX_SIZE_FIELDS) {
				throw new Exception();
			}
			fieldCount = Math.max(fieldCount, MIN_SIZE_FIELDS);
			sizeAtOnce = java.lang.Math.floorDiv(MAX_SIZE_FIELDS,fieldCount);
		} catch(Exception e) {
			throw e;
		}
		return divideList(items, sizeAtOnce);
	}
	
	public static <E> ArrayList<List<E>> divideList(List<E> items, int sizeAtOnce) throws GException {
		ArrayList<List<E>> dividedItems = new ArrayList<List<E>>();
		int size, count, indexOfItems, fromIndex, remain;
		try {
			size = items.size();
			// The count rounds up: 650 items in chunks of 300 gives remain 50 and count 3, namely
			// [0,300), [300,600) and [600,650). An empty list gives no chunks, and a sizeAtOnce of
			// zero throws ArithmeticException.
			remain = size % sizeAtOnce;
			count = size/sizeAtOnce + (remain>0?1:0);
			for (indexOfItems = 0,fromIndex = 0; indexOfItems < count; indexOfItems++, fromIndex+=sizeAtOnce) {
				if(indexOfItems == count-1) {
					// subList returns views backed by items, so structural changes to items
					// afterwards invalidate the chunks.
					dividedItems.add(items.subList(fromIndex, size));
				} else {
					dividedItems.add(items.subList(fromIndex, fromIndex + sizeAtOnce));
				}
			}
		}catch(Exception e) {
			throw e;
		}
		return dividedItems;
	}
}
