package unnamed;

import java.util.List;

/**
 * One page of the invite list. The page index doubles as the paging key, hence a long.
 */
public class FissionUsersPage {
    private int pageSize;
    private long page;
    private int total;
    private List<FissionUserBean> list;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.page = pageIndex;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<FissionUserBean> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<FissionUserBean> getList() {
        return list;
    }
}
