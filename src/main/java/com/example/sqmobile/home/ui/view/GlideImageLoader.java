/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.example.sqmobile.home.ui.view;

public class GlideImageLoader {
}
