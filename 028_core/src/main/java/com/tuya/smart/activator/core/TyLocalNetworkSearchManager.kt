package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.ITyLocalNetworkSearchManager
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse

/**
 * Local-network search: the phone itself searches (no device of the home relays it), reported as the lightning
 * search reports, until stopSearch.
 */
internal class TyLocalNetworkSearchManager : ITyLocalNetworkSearchManager {

    private val mSearch = TyLightningSearchManager()

    override fun startSearch(response: IDataResponse<SearchDeviceInfoBean>) {
        mSearch.startSearch(emptyList(), SEARCH_TIMEOUT, SEARCH_TIMEOUT, response)
    }

    override fun stopSearch() {
        mSearch.stopSearch()
    }

    companion object {
        private const val SEARCH_TIMEOUT = 120L
    }
}
