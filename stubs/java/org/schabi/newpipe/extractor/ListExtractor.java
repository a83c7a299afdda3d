/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.List;

public abstract class ListExtractor<R extends InfoItem> {

    public abstract void fetchPage() throws IOException;

    public abstract InfoItemsPage<R> getInitialPage() throws IOException;

    public abstract InfoItemsPage<R> getPage(Page page) throws IOException;

    public static class InfoItemsPage<T extends InfoItem> {
        private final List<T> items;
        private final Page nextPage;

        public InfoItemsPage(List<T> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public Page getNextPage() {
            return nextPage;
        }

        /**
         * Only null means there is no next page; NewPipe's check also rejects a page that has no
         * URL or ids.
         */
        public boolean hasNextPage() {
            return nextPage != null;
        }
    }
}
