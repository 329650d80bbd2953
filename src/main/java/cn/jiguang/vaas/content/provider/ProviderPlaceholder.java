package cn.jiguang.vaas.content.provider;

/**
 * Declares an empty class with no fields or methods.
 */
public class ProviderPlaceholder {


}
