/*
 * Exposes a paged prize record list through ListResponse. All four overrides delegate to result, a
 * PrizeRecordResult from the dataEntity package.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.dataEntity.PrizeRecordResult;

import java.io.Serializable;
import java.util.List;

public class PrizeRecordList extends ListResponse implements Serializable{

    private static final long serialVersionUID = -7562223142779799030L;
    public PrizeRecordResult result;

    /**
     * Raw List, with elements typed as Object. A null result throws NullPointerException.
     */
    @Override
    public List getList() {
        return result.list;
    }

    @Override
    public int getPageCount() {
        return result.pagecount;
    }

    @Override
    public int getCount() {
        return result.count;
    }

    @Override
    public int getPage() {
        return result.page;
    }
}
