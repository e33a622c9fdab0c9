/*
 * Request parameters that are kept twice: once in the BaseParams store, from which buildQuery
 * reads, and once as an ordered list of key/value arrays, which getPairs returns. addParam writes
 * to both stores, and addBaseParam goes through addParam, so neither store misses an entry.
 */
package me.tommy.libBase.request;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.param.BaseParams;
import me.tommy.libBase.app.param.builder.ParamBuilder;
import me.tommy.libBase.app.request.params.RequestParams;

public class ParamsRequest extends BaseParams implements RequestParams {

    /**
     * Routes to this class's addParam, which calls super.addBaseParam explicitly, so the call does
     * not come back here.
     */
    @Override
    public ParamBuilder addBaseParam(String k, String v) {
        return addParam(k, v);
    }

    @Override
    public BaseParams resetParams() {
        return clearParams();
    }

    /**
     * Keeps entries in insertion order, and a repeated key stays as a separate entry.
     */
    protected List<String[]> pairs = null;

    public ParamsRequest(){
        super();
        pairs = new ArrayList<String[]>();
    }

    @Override
    public ParamsRequest addParam(String k, String v) {
        super.addBaseParam(k, v);
        pairs.add(new String[]{k, v});
        return this;
    }

    @Override
    public List<String[]> getPairs(){
        return pairs;
    }

    @Override
    public String buildQuery() {
        return toQueryString();
    }

    public ParamsRequest clearParams(){
        super.resetParams();
        return this;
    }
}
