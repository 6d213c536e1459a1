package com.dranotix.persistence1;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Streams the rows of a select page by page, reading the next page only when the stream reaches
 * it, so a large table is never held in memory at once. The criteria must be ordered, so that the
 * pages follow one another; its row limit, when set, limits the whole stream.
 */
public class PersistentPeerStreaming {

    /** Rows read per page. */
    static final int PAGE_SIZE = 500;

    /** Reads one page: the rows the criteria's offset and limit select. */
    @FunctionalInterface
    public interface Selector<T> {
        List<T> select(Criteria criteria, IDBSession session) throws SQLException;
    }

    /** A SQLException thrown while the stream read a page. */
    public static class StreamingException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        StreamingException(SQLException cause) {
            super(cause);
        }
    }

    public static <T> Stream<T> doStream(Criteria criteria, IDBSession session, Selector<T> selector) {
        final int limit = criteria.maxRows;
        Iterator<T> pages = new Iterator<T>() {
            private List<T> page;
            private int index;
            private int read;
            private boolean last;

            @Override
            public boolean hasNext() {
                if ((page == null || index == page.size()) && !last) {
                    int size = limit > 0 ? Math.min(PAGE_SIZE, limit - read) : PAGE_SIZE;
                    criteria.offset += read;
                    criteria.maxRows = size;
                    try {
                        page = selector.select(criteria, session);
                    } catch (SQLException e) {
                        throw new StreamingException(e);
                    } finally {
                        criteria.offset -= read;
                        criteria.maxRows = limit;
                    }
                    index = 0;
                    read += page.size();
                    last = page.size() < size || (limit > 0 && read >= limit);
                }
                return page != null && index < page.size();
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return page.get(index++);
            }
        };
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(pages, Spliterator.ORDERED), false);
    }
}
