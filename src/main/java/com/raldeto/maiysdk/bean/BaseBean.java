/*
 * Base for serializable beans whose toString uses reflection to list each field declared in the
 * runtime subclass as name=value inside braces, skipping serialVersionUID.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class BaseBean implements Serializable {

    @Override
    public String toString() {

        // getDeclaredFields covers only the subclass's own fields, not inherited ones. For fields
        // a=1 and b=null the result is "{a=1,b=null}"; with no fields it is "{}".
        Field[] fields = getClass().getDeclaredFields();
        StringBuilder sb = new StringBuilder("{");
        for (Field f : fields) {
            try {
                if (!f.getName().equals("serialVersionUID")) {
                    f.setAccessible(true);
                    Object value = f.get(this);
                    sb.append(f.getName()).append("=").append(value).append(",");
                    f.setAccessible(false);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        //去掉最后一个","
        int lastIndex = sb.lastIndexOf(",");
        if (lastIndex != -1) {
            sb.deleteCharAt(lastIndex);
        }
        sb.append("}");
        return sb.toString();
    }


    private static final long serialVersionUID = 5511912617499518401L;
}
