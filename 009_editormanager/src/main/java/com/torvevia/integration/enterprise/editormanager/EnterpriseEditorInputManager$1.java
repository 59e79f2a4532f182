/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.torvevia.integration.enterprise.editormanager;

class EnterpriseEditorInputManager$1 {
}
