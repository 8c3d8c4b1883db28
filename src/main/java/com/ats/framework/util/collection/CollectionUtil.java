/*
 * Static helpers over Java collections and iterables: populating and creating lists and sets,
 * joining, slicing, converting, searching by class, detecting repeats, filtering, counting,
 * mapping, summing, sorting and concatenating. Conditions come either as Guava Predicates or as
 * the nested Filtro interface. The Predicate overloads wrap their argument with the private filtro
 * adapter and delegate to the Filtro versions, so each loop is written once. Most methods return
 * new ArrayList or set instances, while pluck, concat and safeSubList return views that follow
 * later changes to their sources. Property-based sorting and plucking resolve getters through
 * ClassUtil by name.
 */
package com.ats.framework.util.collection;

import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SimpleKeyFactory;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Métodos úteis para manipulação de {@link Collection}s, {@link List}s, {@link Set}s e {@link Iterable}s.
 *
 */
public class CollectionUtil {

    /**
     * Construtor privado.
     */
    private CollectionUtil() {
    }

    /**
     * Popula uma coleção ({@link Collection}) com os itens fornecidos.
     * <p>Se {@code valores} for {@code null} ele faz um retorno antecipado.</p>
     *
     * @param colecao coleção a ser populada (entrada e saída)
     * @param valores itens para popular a coleção a partir do início
     * @param <T> tipo dos itens
     */
    @SafeVarargs
    public static <T> void popula(Collection<T> colecao, T... valores) {
        // A null varargs array, from passing an explicit null, adds nothing. Null items inside the
        // array are added as they are.
        if (valores == null) {
            return;
        }
        for (T item : valores) {
            colecao.add(item);
        }
    }
    
    /**
     * Popula uma coleção ({@link Collection}) com os itens fornecidos que não são nulos.
     * <p>Se {@code valores} for {@code null} ele faz um retorno antecipado.</p>
     *
     * @param colecao coleção a ser populada (entrada e saída)
     * @param valores itens para popular a coleção a partir do início
     * @param <T> tipo dos itens
     */
    @SafeVarargs
    public static <T> void populaNaoNulos(Collection<T> colecao, T... valores) {
        if (valores == null) {
            return;
        }
        for (T item : valores) {
            // Only the array reference is checked for null above; here each null item is skipped,
            // so (a, null, b) adds a and b.
            if (item != null) {
                colecao.add(item);
            }
        }
    }

    /**
     * Popula uma coleção ({@link Collection}) com os itens fornecidos.
     * <p>Se {@code iterator} for {@code null} ele faz um retorno antecipado.</p>
     *
     * @param colecao coleção a ser populada (entrada e saída)
     * @param iterator itens para popular a coleção a partir do início
     * @param <T> tipo dos itens
     */
    public static <T> void popula(Collection<T> colecao, Iterator<T> iterator) {
        if (iterator == null) {
            return;
        }
        // The iterator is consumed: afterwards hasNext() is false and it cannot be reused.
        for (; iterator.hasNext();) {
            colecao.add(iterator.next());
        }
    }

    /**
     * Cria uma lista (método de criação necessário para minimizar a verbosidade necessária para chamadas aninhadas)
     *
     * @param lista lista a receber os itens (se for {@code null} será criada com o tamanho necessário)
     * @param valores itens
     * @param <T> tipo dos itens
     * @return a lista criada
     */
    @SafeVarargs
    public static <T> List<T> criaPopula(List<T> lista, T... valores) {
        if (lista == null) {
            // The new list is sized exactly to the number of values, so it needs no growth while
            // popula runs. A given list is reused and appended to.
            lista = new ArrayList<>(valores.length);
        }
        popula(lista, valores);
        return lista;
    }

    /**
     * Cria uma coleção do tipo {@link Set}
     *
     * @param valores itens
     * @param <T> tipo chave
     * @return o conjunto a lista criada
     */
    @SafeVarargs
    public static <T> Set<T> setOf(T... valores) {
        // LinkedHashSet keeps insertion order and drops duplicates, so setOf(b, a, b) iterates as
        // b, a.
        Set<T> col = new LinkedHashSet<>();
        popula(col, valores);
        return col;
    }

    /**
     * Cria uma coleção imutável do tipo {@link Set}
     *
     * @param valores itens
     * @param <T> tipo chave
     * @return o conjunto a lista criada
     */
    @SafeVarargs
    public static <T> Set<T> unmodifiableSetOf(T... valores) {
        // The wrapper blocks changes through the returned set. The set inside it is created here
        // and never exposed, so the contents are fixed.
        return Collections.unmodifiableSet(setOf(valores));
    }

    /**
     * Cria uma coleção do tipo {@link List}
     * @param valores itens
     * @param <T> tipo chave
     * @return a lista criada
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... valores) {
        List<T> col = new ArrayList<>();
        popula(col, valores);
        return col;
    }
    
    /**
     * Cria uma coleção do tipo {@link List} com os itens não nulos
     * @param valores itens
     * @param <T> tipo chave
     * @return a lista criada
     */
    @SafeVarargs
    public static <T> List<T> listOfNonNull(T... valores) {
        List<T> col = new ArrayList<>();
        populaNaoNulos(col, valores);
        return col;
    }

    /**
     * Cria uma coleção do tipo {@link List} a partir de um conjunto de coleções.
     *
     * @param colecoes listas a serem adicionadas na lista final
     * @param <T> tipo do item
     * @return a lista criada
     */
    @SafeVarargs
    public static <T> List<T> joinedList(Collection<? extends T>... colecoes) {
        List<T> lista = new ArrayList<>();
        for (Collection<? extends T> colecao : colecoes) {
            if (colecao != null) {
                // Null collections are skipped. The order of the arguments and each collection's
                // iteration order are kept, and duplicates are not removed.
                lista.addAll(colecao);
            }
        }
        return lista;
    }

    /**
     * Cria uma coleção do tipo {@link List} a partir de um conjunto de arrays.
     *
     * @param arrays arrays a serem adicionados na lista final
     * @param <T> tipo do item
     * @return a lista criada
     */
    @SafeVarargs
    public static <T> List<T> joinedList(T[]... arrays) {
        List<T> lista = new ArrayList<>();
        for (T[] a : arrays) {
            // Each array is wrapped in a fixed-size view only to feed addAll. The returned list is
            // a separate ArrayList that can grow.
            lista.addAll(Arrays.asList(a));
        }
        return lista;
    }

    /**
     * Pega uma subLista a partir de uma lista (original e saída) a partir de posições informadas.
     * Esse método não faz exceção quando a posição informada é menor ou maior do que o tamanho permitido.
     * <p>Se a lista original for menor que a posição o método retorna uma lista vazia sem exceção</p>
     *
     * @param lista lista original
     * @param posicaoInicio posição inicial da lista (começa em 0)
     * @param posicaoFinal posição final da lista
     * @param <T> o tipo do item da lista
     * @return a lista cortada, se não for possível fazer tal corte retornará uma lista vazia
     */
    public static <T> List<T> safeSubList(List<T> lista, int posicaoInicio, int posicaoFinal) {
        int tamanho = lista.size();
        // Rejects ranges that cannot overlap the list: a start at or past the size, an end at or
        // below 0, or a start not before the end. In those cases the result is an immutable empty
        // list.
        if (posicaoInicio >= tamanho || posicaoFinal <= 0 || posicaoInicio >= posicaoFinal) {
            return Collections.emptyList();
        }

        // Clamping lets out-of-range bounds through without exceptions: for size 5, (2, 10)
        // becomes subList(2, 5) and (-3, 2) becomes subList(0, 2). The returned subList is a view
        // backed by lista, so changes to either show in the other.
        posicaoInicio = Math.max(0, posicaoInicio);
        posicaoFinal = Math.min(tamanho, posicaoFinal);

        return lista.subList(posicaoInicio, posicaoFinal);
    }

    /**
     * Pega uma subColecao.
     *
     * @param colecao lista original
     * @param posicaoInicio posição inicial da lista (começa em 0)
     * @param posicaoFinal posição final da lista
     * @param <T> o tipo do item da lista
     * @return a lista cortada, se não for possível fazer tal corte retornará uma lista vazia
     */
    public static <T> List<T> subList(Collection<? extends T> colecao, int posicaoInicio, int posicaoFinal){
        List<T> lista = new ArrayList<>();
        Iterator<? extends T> it = colecao.iterator();
        // Skips the first posicaoInicio items and stops early if the collection runs out. In that
        // case the second loop starts from an exhausted iterator and the result is empty.
        for (int i=0; i < posicaoInicio; i++){
            if (it.hasNext()){
                it.next();
            } else {
                break;
            }
        }
        // Collects at most posicaoFinal - posicaoInicio further items: for [a, b, c, d], (1, 3)
        // gives [b, c] and (3, 10) gives [d].
        for (int i=posicaoInicio; i<posicaoFinal; i++){
            if (it.hasNext()){
                lista.add(it.next());
            } else {
                break;
            }
        }

        return lista;
    }

    /**
     * Converte o objeto {@code o} para {@link List}.
     *
     * @param o Objeto a ser convertido
     * @param classe A classe dos itens da {@link List} que será retornada
     * @param <T> A classe dos itens da {@link List} que será retornada
     * @return A lista
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> asList(Object o, Class<T> classe) {
        if (o == null) {
            return null;
        } else if (o instanceof Collection<?>) {
            // A collection is copied into a new ArrayList, so the result is independent of o. The
            // element cast is unchecked and not verified.
            return new ArrayList<>((Collection<T>) o);
        } else if (o.getClass().isArray()) {
            // An object array is cast without checking its component type and copied item by item
            // through listOf.
            return listOf((T[]) o);
        } else {
            // Any other object becomes a one-item list. classe.cast throws ClassCastException when
            // o is not of that class.
            return listOf(classe.cast(o));
        }
    }

    /**
     * Converte o objeto {@code iterable} para {@link List}.
     *
     * @param iterable Objeto a ser convertido
     * @param <T> A classe dos itens da {@link Iterable} a ser convertido
     * @return A lista
     */
    public static <T> List<T> asList(Iterable<T> iterable) {
        List<T> lista = new ArrayList<>();
        for (T obj : iterable) {
            lista.add(obj);
        }
        return lista;
    }

    /**
     * Converte o objeto {@code iterator} para {@link List}.
     *
     * @param iterator Objeto a ser convertido
     * @param <T> A classe dos itens da {@link Iterable} a ser convertido
     * @return A lista
     */
    public static <T> List<T> asList(Iterator<T> iterator) {
        List<T> lista = new ArrayList<>();
        // Drains the iterator, which is exhausted afterwards.
        for (; iterator.hasNext();) {
            lista.add(iterator.next());
        }
        return lista;
    }

    /**
     * Verifica se a instância pode ser alocada de uma determinada classe.
     *
     * @param colecao colecção a ser testada (null-safe)
     * @param classe a classe em que será feita a verificação
     * @return {@code true} se a classe for uma instância da classe fornecida
     */
    public static boolean contemClasse(Collection<?> colecao, Class<?> classe) {
        if (colecao != null) {
            for (Object o : colecao) {
                // Stops at the first match. isInstance also accepts subclasses and is false for
                // null items.
                if (classe.isInstance(o)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Retorna a primeira instância de um objeto de certa classe
     *
     * @param colecao colecção a ser testada (null-safe)
     * @param classe a classe em que será feita a verificação
     * @return o objeto que for instância da classe de comparação ou null caso não encontre
     */
    @SuppressWarnings("unchecked")
    public static <T> T buscaClasse(Collection<?> colecao, Class<T> classe) {
        if (colecao != null) {
            for (Object o : colecao) {
                if (classe.isInstance(o)) {
                    // Returns the first match in the collection's iteration order, so for
                    // unordered collections which match is found depends on that order.
                    return (T) o;
                }
            }
        }
        return null;
    }

    /**
     * Conta quantas instâncias de objetos de uma determinada classe estão na coleção
     *
     * @param colecao colecção a ser testada (null-safe)
     * @param classe a classe em que será feita a verificação
     * @return quantidade de objetos do tipo encontrados
     */
    public static int contaClasse(Collection<?> colecao, Class<?> classe) {
        int qte = 0;
        if (colecao != null) {
            for (Object o : colecao) {
                if (classe.isInstance(o)) {
                    // Subclass instances are counted too, since isInstance is used.
                    qte++;
                }
            }
        }
        return qte;
    }

    /**
     * Busca as chaves que estão repetidas no map.
     *
     * @param entrada iterável com as chaves do {@link Map}
     * @param <T> tipo da chave
     * @return as chaves que estão repetidas
     */
    public static <T> Set<T> repetidos(Iterable<T> entrada) {
        // existentes records every key seen. A key found there again goes into repetidos, which as
        // a set keeps it once however often it repeats: [a, b, a, a] gives {a}. Equality follows
        // the keys' equals and hashCode.
        Set<T> existentes = new HashSet<>();
        Set<T> repetidos = new HashSet<>();
        if (entrada != null) {
            for (T chave : entrada) {
                if (existentes.contains(chave)) {
                    repetidos.add(chave);
                } else {
                    existentes.add(chave);
                }
            }
        }
        return repetidos;
    }

    /**
     * Busca as chaves que estão repetidas no map.
     *
     * @param entrada iterável com as chaves do {@link Map}
     * @param funcao funcao para converter um item do iterable em uma chave
     * @param <F> classe da base
     * @param <T> tipo da chave
     * @return as chaves que estão repetidas
     */
    public static <F, T> Set<T> repetidos(Iterable<F> entrada, Function<F, T> funcao) {
        // Iterables.transform is lazy, so funcao runs once per item during the single pass of the
        // other overload. Items mapped to keys 1, 2, 1 give {1}.
        return repetidos(Iterables.transform(entrada, funcao));
    }

    /**
     * Filtra a lista de objetos
     * @param <T> tipo dos itens da lista
     * @param entrada lista original
     * @param predicado condição do filtro
     * @return a nova lista filtrada
     */
    public static <T> List<T> filtra(Collection<T> entrada, Predicate<T> predicado) {
        // Wraps the Predicate with filtro and reuses the Filtro loop.
        return filtra(entrada, filtro(predicado));
    }

    /**
     * Filtra a lista de objetos
     * @param filtro filtro
     * @param entrada lista original
     * @param <T> tipo dos itens da lista
     * @return a nova lista filtrada
     */
    public static <T> List<T> filtra(Collection<T> entrada, Filtro<T> filtro) {
        // Capacity starts at the input size, the most items that can pass, and trimToSize releases
        // the unused slots afterwards. Input order is kept.
        ArrayList<T> saida = new ArrayList<>(entrada.size());
        for (T o : entrada) {
            if (filtro.aceita(o)) {
                saida.add(o);
            }
        }
        saida.trimToSize();
        return saida;
    }

    /**
     * Filtra os elementos da entrada aceitando somente aqueles cuja chave gerada pela factory é igual
     * à chave gerada para o objetoFiltragem.
     *
     * @param entrada elementos a filtrar
     * @param keyFactory factory capaz de gerar a chave de um elemento
     * @param objetoFiltragem objeto base para comparação
     * @param <T> tipo dos elementos da entrada
     * @return elementos com chave igual à do objetoFiltragem
     */
    public static <T> List<T> filtra(Collection<T> entrada, SimpleKeyFactory<T> keyFactory, T objetoFiltragem) {
        // The key of objetoFiltragem is built once in the SimpleKeyFactoryFiltro constructor, and
        // each element's key is compared against it with equals.
        return filtra(entrada, new SimpleKeyFactoryFiltro<>(keyFactory, objetoFiltragem));
    }

    /**
     * Conta a quantidade de elementos
     * @param <T> tipo dos itens da lista
     * @param iterable iterable original
     * @param predicado condição de contagem
     * @return a quantidade
     */
    public static <T> int conta(Iterable<T> iterable, Predicate<T> predicado) {
        return conta(iterable, filtro(predicado));
    }

    /**
     * Conta a quantidade de elementos
     * @param iterable iterable original
     * @param filtro filtro
     * @param <T> tipo dos itens da lista
     * @return a quantidade
     */
    public static <T> int conta(Iterable<T> iterable, Filtro<T> filtro) {
        int quantidade = 0;
        // Visits every item with no early exit, since the total needs all of them.
        for (T t : iterable) {
            if (filtro.aceita(t)) {
                quantidade++;
            }
        }
        return quantidade;
    }
    
    /**
     * Transforma a lista de objetos
     * @param iterable iterable original
     * @param funcao função de transformação
     * @param <F> tipo dos itens do iterable original
     * @param <T> tipo dos itens da lista final
     * @return a lista transformada
     */
    public static <F, T> List<T> transforma(Iterable<F> iterable, Function<F, T> funcao) {
        // Unlike pluck, this applies funcao eagerly, once per item, and returns a detached list
        // that a later change to iterable does not affect.
        ArrayList<T> lista = new ArrayList<>();
        for (F o : iterable) {
            lista.add(funcao.apply(o));
        }
        lista.trimToSize();
        return lista;
    }

    /**
     * Extrai uma propriedade de todos os elementos de uma coleção (pluck de <a href="http://underscorejs.org/#pluck">
     * http://underscorejs.org/#pluck</a>).
     *
     * @param entrada coleção com os elementos que contém a propriedade de interesse
     * @param tipoElemento classe dos elementos da coleção
     * @param tipoPropriedade classe da propriedade
     * @param nomePropriedade nome da propriedade
     * @return coleção contendo somente a propriedade solicitada
     */
    public static <F, T> Collection<T> pluck(Collection<F> entrada, 
    Class<F> tipoElemento, Class<T> tipoPropriedade, String nomePropriedade) {
        // Collections2.transform returns a lazy view: the getter runs every time an element is
        // read, and the view follows later changes to entrada. A null input gives null, not an
        // empty collection.
        return entrada == null ? null : Collections2.transform(entrada, ClassUtil.getter(tipoElemento, 
        		tipoPropriedade, nomePropriedade));
    }

    /**
     * Copia os elementos de uma coleção ordenando-os por uma de suas propriedades.
     *
     * @param entrada coleção com os elementos que serão ordenados
     * @param tipoElemento classe dos elementos da coleção
     * @param tipoPropriedade classe da propriedade
     * @param nomePropriedade nome da propriedade
     * @param <F> classe dos elementos da coleção de entrada e saída
     * @param <T> tipo da propriedade
     * @return coleção ordenada por tal propriedade
     */
    public static <F, T extends Comparable<T>> List<F> sortedCopy(Iterable<F> entrada, 
    Class<F> tipoElemento, Class<T> tipoPropriedade, String nomePropriedade) {
        // Ordering.natural compares the getter's results for each element, and sortedCopy returns
        // a new sorted list, leaving entrada untouched. Natural ordering does not accept null
        // property values.
        return Ordering.natural().onResultOf(ClassUtil.getter(tipoElemento, 
        		tipoPropriedade, nomePropriedade)).sortedCopy(entrada);
    }

    /**
     * Recupera o primeiro item da coleção.
     * <p>Se não existir nenhum item o método retorna {@code null}.</p>
     *
     * @param colecao coleção
     * @param <T> tipo da chave
     * @return primeiro item ou {@code null} se não houver
     */
    public static <T> T primeiro(Collection<T> colecao) {
        // The first item is whatever iterator() yields first; for a HashSet this is not insertion
        // order.
        return NullUtil.isEmpty(colecao) ? null : colecao.iterator().next();
    }

    /**
     * Recupera o primeiro item da coleção.
     * <p>Se não existir nenhum item o método retorna {@code null}.</p>
     *
     * @param it iterator
     * @param <T> tipo da chave
     * @return primeiro item ou {@code null} se não houver
     */
    public static <T> T primeiro(Iterator<T> it) {
        // Advances the iterator by one item when it has one.
        return it != null && it.hasNext() ? it.next() : null;
    }

    /**
     * Recupera o primeiro item do iterável que satisfaça a condição.
     * <p>Se não existir nenhum item o método retorna {@code null}.</p>
     *
     * @param colecao iterável
     * @param condicao condição
     * @return primeiro item ou {@code null} se não houver
     */
    public static <T> T primeiro(Iterable<T> colecao, Predicate<T> condicao) {
        if (colecao != null) {
            for (T t : colecao) {
                // Items are tested in iteration order and the search ends at the first match. A
                // null collection or no match gives null, as does a matching null item.
                if (condicao.apply(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Recupera o último item da coleção.
     * <p>Se não existir nenhum item o método retorna {@code null}.</p>
     *
     * @param colecao coleção
     * @param <T> tipo da chave
     * @return ultimo item ou {@code null} se não houver
     */
    @SuppressWarnings("unchecked")
    public static <T> T ultimo(Collection<T> colecao) {
    	if (NullUtil.isEmpty(colecao))
    		return null;
    	
        // Lists are read by index in one step. Other collections are walked to the end, keeping
        // the last item seen.
        if (colecao instanceof List<?>)
            return ((List<T>) colecao).get(colecao.size() - 1);
        
        T ultimo = null;
        for (T t : colecao)
            ultimo = t;
        
        return ultimo;
    }

    /**
     * Recupera o elemento anterior de uma lista.
     *
     * @param lista lista
     * @param t elemento a ter o anterior recuperado
     * @return o elemento anterior
     */
    public static <T> T anterior(List<T> lista, T t) {
        if (NullUtil.isEmpty(lista)) {
            return null;
        }
        // indexOf finds the first equal element, so with duplicates the item before the first
        // occurrence is returned. An index of 0 (first item) or -1 (absent) gives null. For [a, b,
        // c], anterior(c) is b.
        int idx = lista.indexOf(t);
        return idx < 1 ? null : lista.get(idx - 1);
    }

    /**
     * Verifica se todos os objetos satisfazem um determinado {@link Filtro}.
     *
     * @param colecao listagem de objetos
     * @param condicao condição a ser testada em cada objeto da listagem
     * @param <T> tipo do objeto
     * @return {@code true} se todos os elementos da lista satisfazem a condição
     */
    public static <T> boolean todos(Iterable<T> colecao, Filtro<T> condicao) {
        if (colecao == null) {
            // A null collection counts as satisfying every condition, as an empty one does after
            // the loop. The loop stops at the first failure.
            return true;
        }
        for (T t : colecao) {
            if (!condicao.aceita(t)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Verifica se todos os objetos satisfazem uma determinada {@link Predicate}.
     *
     * @param colecao listagem de objetos
     * @param condicao condição a ser testada em cada objeto da listagem
     * @param <T> tipo do objeto
     * @return {@code true} se todos os elementos da lista satisfazem a condição
     */
    public static <T> boolean todos(Iterable<T> colecao, Predicate<T> condicao) {
        return todos(colecao, filtro(condicao));
    }

    /**
     * Verifica se pelo menos um elemento satisfaz um determinado {@link Filtro}.
     *
     * @param colecao listagem de objetos
     * @param condicao condição
     * @param <T> tipo do objeto
     * @return {@code true} se existe (pelo menos) um item que satisfaz a condição
     */
    public static <T> boolean existe(Collection<T> colecao, Filtro<T> condicao) {
        if (colecao == null) {
            // A null collection has no element that could satisfy the condition. The loop stops at
            // the first match.
            return false;
        }
        for (T t : colecao) {
            if (condicao.aceita(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifica se pelo menos um elemento satisfaz uma determinada {@link Predicate}.
     *
     * @param colecao listagem de objetos
     * @param condicao condição
     * @param <T> tipo do objeto
     * @return {@code true} se existe (pelo menos) um item que satisfaz a condição
     */
    public static <T> boolean existe(Collection<T> colecao, Predicate<T> condicao) {
        return existe(colecao, filtro(condicao));
    }

    /**
     * Recupera o tamanho de uma {@link Collection} (versão {@code null-safe}).
     *
     * @param colecao coleção a ter o tamanho recuperado (entrada opcional)
     * @param <T> tipo da chave
     * @return tamanho da coleção ou zero se a coleção for nula
     */
    public static <T> int tamanho(Collection<T> colecao) {
        return colecao == null ? 0 : colecao.size();
    }

    /**
     * Verifica se uma {@link Collection} contém um objeto. Método null-safe.
     *
     * @param colecao coleção que conterá o objeto (entrada opcional)
     * @param objeto objeto a ser testado
     * @param <T> tipo da chave
     * @return {@code true} se a coleção contém o objeto
     */
    public static <T> boolean contains(Collection<T> colecao, T objeto) {
        return colecao == null ? false : colecao.contains(objeto);
    }

    /**
     * Soma valores (tipo <code>{@link BigDecimal}</code>) em função de cada elemento
     * de um iterable.
     *
     * @param colecao coleção com os elementos que serão processados (entrada opcional)
     * @param funcao  função que extrai o valor do elemento
     * @param <T>     tipo do elemento do iterable
     * @return total
     */
    public static <T> BigDecimal soma(Iterable<T> colecao, Function<T, BigDecimal> funcao) {
        // BigDecimal is immutable, so each add returns a new total that is reassigned. Values 1.50
        // and 2 give 3.50, and an empty or null input gives ZERO.
        BigDecimal total = BigDecimal.ZERO;
        if (colecao == null) {
            return total;
        }
        for (T t : colecao) {
            total = total.add(funcao.apply(t));
        }
        return total;
    }

    /**
     * Ordena a lista de objetos de acordo com uma determinada lista de campos.
     *
     * @param lista lista de objetos a ser ordenada (entrada)
     * @param nomesCampos nomes dos campos em ordem de prioridade (eg. id, nome)
     * @param <T> tipo do objeto
     */
    public static <T> void ordenaPor(List<T> lista, String... nomesCampos) {
        // One ordering per field, each comparing the dynamic getter's value naturally with nulls
        // placed last.
        List<Ordering<T>> ordens = new ArrayList<>(nomesCampos.length);
        for (String nomeCampo: nomesCampos) {
            ordens.add(Ordering.natural().nullsLast().onResultOf(ClassUtil.dynamicGetter(nomeCampo)));
        }
        // Ordering.compound tries the orderings in the given order and moves to the next only on a
        // tie, so ("id", "nome") sorts by id and then by nome for equal ids. Collections.sort is
        // stable and sorts lista in place.
        Collections.sort(lista, Ordering.compound(ordens));
    }

    /**
     * Concatena as coleções fornecidadas (trata coleções {@code null})
     *
     * @param colecoes coleções
     * @param <T> tipo dos elementos da coleção
     * @return um iterable com um iterator virtual correspondente a concatenação das coleções não nulas
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> Collection<T> concat(Collection<? extends T>... colecoes) {
        // AbstractCollection supplies every other read operation from iterator and size. Its add
        // is unsupported, so nothing can be added through the view.
        return new AbstractCollection<T>() {

            // Null arguments are dropped once, when the view is created. The references to the
            // remaining collections are kept, so their later additions and removals show in
            // iteration and size.
            private final Collection<T>[] colecoesNaoNulas = (Collection<T>[]) ArrayUtil.copyWithoutNulls(Collection.class, colecoes);

            // Iterables.concat chains the collections lazily, visiting them in argument order.
            private final Iterable<T> iterable = Iterables.concat(colecoesNaoNulas);

            public Iterator<T> iterator() {
                return iterable.iterator();
            }

            // The size is summed again on every call instead of cached, so it tracks the current
            // sizes of the collections.
            public int size() {
                int tamanhoTotal = 0;
                for (Collection<?> colecao: colecoesNaoNulas) {
                    tamanhoTotal += colecao.size();
                }
                return tamanhoTotal;
            }
        };
    }

    /**
     * Retorna uma lista imutável contendo os elementos passados.
     * 
     * @param elementos
     *          elementos
     * @return lista imutável contendo os elementos passados
     */
    public static <T> List<T> unmodifiableList(@SuppressWarnings("unchecked") T... elementos) {
        // Arrays.asList wraps elementos without copying, so the list blocks changes through itself
        // but shows any later write to the array passed in.
        return Collections.unmodifiableList(Arrays.asList(elementos));
    }

    /**
     * Cria um {@link Filtro} a partir de um {@link Predicate}.
     * 
     * @param predicado
     *          o predicado do filtro
     * @param <T>
     *          classe dos elementos do filtro
     * @return o {@link Filtro} criado
     */
    private static <T> Filtro<T> filtro(final Predicate<T> predicado) {
        // Adapter that lets the Predicate overloads reuse the Filtro-based loops; each call to
        // aceita delegates to apply.
        return new Filtro<T>() {

            @Override
            public boolean aceita(T o) {
                return predicado.apply(o);
            }
        };
    }

    /**
     * Interface que define uma condição para aceitação de um objeto.
     *
     * @param <T> tipo da entidade que será filtrada
     */
    public interface Filtro<T> {
        /**
         * Verifica se o objeto é compátivel com a condição.
         * @param objeto objeto do teste
         * @return {@code true} se o objeto atende a condição
         */
        boolean aceita(T objeto);
    }

    /**
     * Adaptador de implementação a partir de uma {@link SimpleKeyFactory}.
     *
     * @param <T> tipo da classe da qual o filtro será criado
     */
    private static class SimpleKeyFactoryFiltro<T> implements Filtro<T> {

        private SimpleKeyFactory<T> keyFactory;
        /**
         * Key of objetoFiltragem, fixed at construction.
         */
        private Object chave;

        public SimpleKeyFactoryFiltro(SimpleKeyFactory<T> keyFactory, T objetoFiltragem) {
            this.keyFactory = keyFactory;
            // Computed once here rather than per element, so later changes to objetoFiltragem do
            // not alter what is accepted.
            this.chave = this.keyFactory.newInstance(objetoFiltragem);
        }

        @Override
        public boolean aceita(T o) {
            // Calls equals on the fixed key, comparing it with the key the factory builds for each
            // element.
            return chave.equals(this.keyFactory.newInstance(o));
        }
    }
}
