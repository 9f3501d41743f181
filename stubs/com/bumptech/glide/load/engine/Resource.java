// Stand-in for Glide's Resource: a decoded resource.
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
}
