package jara.util;

import jara.platform.collection.GData;
import jara.platform.collection.GListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * <pre>
 * 그리드 소팅을 위한 클래스 
 * </pre>
 */
public class GSortUtil {

    /** ascending order */
    public static final int ORDER_ASC = 1;
    
    /** descending order */
    public static final int ORDER_DESC = 2;
    
    
 
    /**
     * <pre>
     * 오름차순 정렬
     * grid의 key값에 해당하는 정렬
     *
     * key : 적용대상 Key
     * </pre>
     *
     * @param target
     * @param key
     */
    public static void sort(GListData target, Object key) throws Exception {
        key = checkKey(target, key);
        // A null comparator means natural order, so the key column must hold mutually Comparable
        // values or ClassCastException follows.
        sortGridByKey(target, key, 0, target.getDataCount(key), null);
    }
    
	
    
    /**
     * <pre>
     * 정렬
     * grid의 key값에 해당하는 정렬
     * </pre>
     *
     * @param target
     * @param key 대상 Key
     * @param order 1:오름, 2:내림
     */
    public static void sort(GListData target, Object key, int order) throws Exception {
 
        checkOrder(order);
        key = checkKey(target, key);
 
        sortGridByKey(target, key, 0, target.getDataCount(key), order == ORDER_DESC ? Collections.reverseOrder() : null);
    }

    /**
     * <pre>
     * [key]의 데이터에 따라 그리드를 소팅한다.
     * </pre>
     *
     *
     * @param key
     * @param from
     * @param to
     * @param comparator
     */
    @SuppressWarnings("unchecked")
	private static void sortGridByKey(GListData target, Object key, int from, int to, Comparator comparator) {
    	try {
    		
    		//1.GData별로 key 지정
    		HashMap<String, ArrayList<GData>> targetMap = new HashMap<String, ArrayList<GData>>();
    		
    		GData[] targetGDataArr = target.toArray(new GData[0]);
    		String mapKey = "";
    		for(int i=0 ; i<targetGDataArr.length ; i++) {
    			// Rows sharing a key value queue in one list in their original order.
    			mapKey = "_"+targetGDataArr[i].getString((String)key)+"_"; //key가 같은 GData들까지 고려
    			if(targetMap.containsKey(mapKey)) {
    				ArrayList<GData> temp = targetMap.get(mapKey);
    				temp.add(targetGDataArr[i]);
    			} else {
    				ArrayList<GData> temp = new ArrayList<GData>();
    				temp.add(targetGDataArr[i]);
    				targetMap.put(mapKey, temp);
    			}
    		}
    		
    		//2.key에 해당하는 값 리스트만 정렬
    		List valueListWithKey = target.get(key);
            sortList(valueListWithKey, from, to, comparator);
            
            //3. 2.의 결과순서대로 그리드 값 새로 지정
            target.clear();
            for(int j=0 ; j<valueListWithKey.size() ; j++) {
            	// Each sorted value takes the earliest remaining row with that value. Removing
            	// index 0 keeps equal rows in their original order.
            	mapKey = "_"+valueListWithKey.get(j)+"_";
            	ArrayList<GData> temp = targetMap.get(mapKey);
            	target.addGData(temp.get(0));
            	temp.remove(0);
            }
    	} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		} catch (IndexOutOfBoundsException e) {
			throw e; // fromIndex > toIndex
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (ClassCastException e) {
			throw e;
		}
    }

    /**
     * Sorts the specified range of the specified list with the given comparator
     * (natural ordering if the comparator is null).
     * This sort is <i>stable</i>:  equal elements will
     * not be reordered as a result of the sort.<p>
     *
     * The specified list must be modifiable, but need not be resizable.
     *
     * @param target
     * @param from
     * @param to
     * @param comparator
     */
    @SuppressWarnings("unchecked")
	private static void sortList(List target, int from, int to, Comparator comparator) {
    	try {
			Object[] array = target.toArray();
			
			// Arrays.sort on objects is stable. It throws IllegalArgumentException when from > to
			// and ArrayIndexOutOfBoundsException when out of range.
			Arrays.sort(array, from, to, comparator);		          
			
			// Only positions from..to-1 are overwritten, and the list must support
			// ListIterator.set.
			ListIterator li = target.listIterator();
			
			for (int i = 0; i < from; i++)	{
				li.next();
			}
			
			for (int i = from; i < to; i++) {
			    li.next();
			    li.set(array[i]);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;  // fromIndex > toIndex
		} catch (ClassCastException e) {
			throw e;  // Comparator의 compare() 에서 발생
		}
    }

    private static Object checkKey(GListData target, Object key) throws Exception {
 
        if (key == null) {
            // A null key falls back to the first key. No keys, or an unknown key, gives a plain
            // Exception with no message.
            if (target.getKeyCount() == 0) {
                throw new Exception();
            }
 
            key = target.getKeyWithIndex(0);
        }
 
        if (!target.containsKey(key)) {
            throw new Exception();
        }
 
        return key;
    }
 
    private static void checkOrder(int order) throws Exception {
        if (order != GSortUtil.ORDER_ASC && order != GSortUtil.ORDER_DESC) {
            throw new Exception();
        }
    }
    
}
