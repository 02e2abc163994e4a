package com.tuya.smart.api.base;

import androidx.fragment.app.Fragment;

/**
 * BaseFrameworkFragment
 * <p>
 * 框架层Fragment的基类
 */
public abstract class BaseFrameworkFragment extends Fragment {

}
