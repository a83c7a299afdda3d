/* Stand-in for the Bmob cloud SDK: see cn.bmob.v3.BmobObject. */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
