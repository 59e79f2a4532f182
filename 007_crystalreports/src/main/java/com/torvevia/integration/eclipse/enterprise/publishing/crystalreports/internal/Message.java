/*
 * Models one row of the publish messages table: a severity, the report file it concerns and the
 * text. The severity is one of three shared Priority constants, and compareTo orders two messages
 * by whichever table column a sort asks for.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal;

import java.io.File;

/**
 * *****************************************************************************
 * Represents a message in the Publish Messages Dialog
 */
public class Message {
    private static final int ERROR = 1;
    private static final int WARNING = 2;
    private static final int INFO = 3;
    
    /**
     * The shown code creates no other Priority objects, so callers can compare priorities with ==
     * against these constants.
     */
    public static final Priority ERROR_PRIORITY = new Priority(ERROR);
    public static final Priority WARNING_PRIORITY = new Priority(WARNING);
    public static final Priority INFO_PRIORITY = new Priority(INFO);

    private Priority priority;

    private File reportFile;

    private String message;

    /**
     * This class will be used to represent the different threshold levels of a message
     *
     */
    private static class Priority {
        private int priority;

        private Priority(int priority) {
            this.priority = priority;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Priority) {
                return priority == ((Priority) obj).priority;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return priority;
        }
    }

    public Message(Priority priority, File reportFile, String message) {
        this.priority = priority;
        this.reportFile = reportFile;
        this.message = message;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the priority
     */
    public Priority getPriority() {
        return priority;
    }

    /**
     * @return the report file
     */
    public File getReportFile() {
        return reportFile;
    }

    /**
     * Column 0 orders by severity number, so ascending puts errors (1) before warnings (2) and
     * info (3). Column 1 compares the report files' absolute paths, and any other column compares
     * the text. Both messages need a non-null file for column 1 and non-null text for the other
     * columns.
     */
    public int compareTo(Message other, int column) {
        switch (column) {
        case 0:
            return priority.priority - other.priority.priority;
        case 1:
            return reportFile.getAbsolutePath().compareTo(other.reportFile.getAbsolutePath());
        default:
            return message.compareTo(other.message);
        }
    }

}
