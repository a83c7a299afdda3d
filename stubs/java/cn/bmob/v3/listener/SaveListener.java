/* Stand-in for the Bmob cloud SDK: see cn.bmob.v3.BmobObject. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
