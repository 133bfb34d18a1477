// Stand-in for the library interface that ActivityHolder implements (served by no registry).
package a.m.b.n;

public interface a_2 {
}
