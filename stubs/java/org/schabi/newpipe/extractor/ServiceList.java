/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor;

public final class ServiceList {
    public static final StreamingService YouTube = new StreamingService();
}
