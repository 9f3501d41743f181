// Stand-in for Glide's Resource (package name cut short to "resource"): a decoded resource.
package resource;

public interface Resource<Z> {
}
