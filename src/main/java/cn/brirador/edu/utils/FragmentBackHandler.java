package cn.brirador.edu.utils;

/**
 * Description: 安卓返回键处理接口
 */
public interface FragmentBackHandler {
    /**
     * 处理返回
     *
     * @return 是否成功
     */
    boolean onBackPressed();
}
