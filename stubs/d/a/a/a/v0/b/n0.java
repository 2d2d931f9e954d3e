// Stand-in for an obfuscated type of an outside library that no served package has: DescriptorProvider
// casts its object to it, and nothing here calls any member of it.
package d.a.a.a.v0.b;

public interface n0 {
}
