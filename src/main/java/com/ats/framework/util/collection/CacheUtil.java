/*
 * Memoizes a two-argument function with Guava caches. An outer LoadingCache maps each first key to
 * its own inner LoadingCache, which calls the loader once per second key and keeps the result.
 * Neither cache has size or time limits, so every distinct pair stays stored for as long as the
 * returned function is reachable.
 */
package com.ats.framework.util.collection;

import com.ats.framework.model.pojo.BiFunction;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

/**
 * Utilitários para cache, através da API {@link Cache} do 
<a href="https://google.github.io/guava/">GUAVA</a>.
 *
 */
public class CacheUtil {

    /**
     * Construtor privado.
     */
    private CacheUtil() {
    }
    
    /**
     * Cache de uma função que recebe dois parâmetros.
     * @param loader loader
     * @return a função que recebe dois parâmetros
     */
    public static <L, R, T> BiFunction<L, R, T> loadingCache(final BiFunction<L, R, T> loader) {
        return new BiFunction<L, R, T>() {
            private final LoadingCache<L, LoadingCache<R, T>> 
                cache = CacheBuilder.newBuilder().build(
                    new CacheLoader<L, LoadingCache<R, T>>() {
                        @Override
                        public LoadingCache<R, T> load(final L primeiraChave) throws Exception {
                            return CacheBuilder.newBuilder().build(
                                new CacheLoader<R, T>() {
                                    public T load(R segundaChave) throws Exception {
                                        // The inner loader captures primeiraChave from the outer
                                        // load, so each inner cache only ever computes pairs with
                                        // that first key. Guava caches reject null results, so the
                                        // loader must not return null.
                                        return loader.apply(primeiraChave, segundaChave);
                                    }
                                }
                            );
                        }
                    }
                );

			public T apply(L primeiraChave, R segundaChave) {
				// getUnchecked wraps checked loader exceptions in an unchecked exception instead
				// of declaring them.
				return cache.getUnchecked(primeiraChave).getUnchecked(segundaChave);
			}
        };
    }
    
}
