/*
 * Filters a candidate material list against an existing one, drops candidates that are already
 * present, and returns the candidate list itself.
 */
package jeez.pms.utils;

import java.util.Iterator;
import java.util.List;

import jeez.pms.bean.material.Material;

public class ComparativeUtil {
    /**
     * 对比材料
     * @param list 需要已存在材料
     * @param otherList 需要对比的材料
     * @return 对比后的材料
     */
    public static List<Material> comparativeMaterial(List<Material> list, List<Material> otherList) {
        // Null or empty inputs return otherList untouched, which may be null.
        if (list != null && otherList != null) {
            if (list.size() > 0 && otherList.size() > 0) {
                Iterator<Material> iterator = otherList.iterator();
                while (iterator.hasNext()) {
                    Material otherM = iterator.next();
                    for (Material m : list) {
                        // A material counts as present when the IDs match and either barcode is
                        // null or both barcodes are equal.
                        if (m.getMaterialID() == otherM.getMaterialID() && (m.getBarCode() == null || otherM.getBarCode() == null || m.getBarCode().equals(otherM.getBarCode()))) {
                            // Removal goes through the iterator, so the caller's otherList is
                            // changed in place without a ConcurrentModificationException.
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
        return otherList;
    }
}
