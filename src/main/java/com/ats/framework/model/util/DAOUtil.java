/*
 * Static helpers for Hibernate-based data access: deleting child entities that were removed from a
 * collection, reordering loaded entities to match a list of ids, finding the real class behind a
 * proxy, and building ResultTransformer instances that reshape query rows. Most transformers
 * extend BasicTransformerAdapter and override only transformTuple. transformaColunas wraps another
 * transformer, and caseInsensitiveAliasToBean wraps AliasToBeanResultTransformer. Both cache alias
 * lookups from the first row they see, so one instance should only serve queries whose aliases
 * come in the same order.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class DAOUtil {

   private static final Logger logger = LoggerFactory.getLogger(DAOUtil.class);

   /**
    * Shared transformer that returns column 0 of each row instead of the Object[] tuple; it keeps
    * no state, so one instance serves every query.
    */
   public static final ResultTransformer PRIMEIRA_COLUNA = pegaSomenteColuna(0);

   private DAOUtil() {
   }

   /**
    * Deletes through daoItens every entity of original that atual no longer contains. Membership
    * uses atual.contains, so it follows the Pojo's equals. Entities that are only in atual are not
    * saved here.
    */
   public static <Pojo extends Persistent> void eliminaItensExcluidos(final DAO<Pojo, Long> daoItens, final Collection<Pojo> original, final Collection<Pojo> atual) {
      for (final Pojo pojo : original) {
         if (!atual.contains(pojo)) {
            daoItens.exclui(pojo);
         }
      }
   }

   @Deprecated
   public static <T> T deproxy(final Object maybeProxy, final Class<T> baseClass) {
      return PersistentUtil.deproxy(maybeProxy, baseClass);
   }

   /**
    * Sorts pojos in place into the order their ids appear in ids. Each id maps to its position, so
    * ids 7, 3, 9 give 7→0, 3→1, 9→2, and pojos with ids 9 and 7 end up ordered 7, 9. A repeated id
    * keeps its last position.
    */
   public static <Pojo extends Persistent> void ordenaPorIds(final List<Pojo> pojos, final Iterable<Long> ids) {
      final Map<Long, Integer> ordemIds = new HashMap<>();

      int seq = 0;
      for (final Long id : ids) {
         ordemIds.put(id, seq++);
      }

      // A size mismatch is only logged. A pojo whose id is missing from ids gets a null position,
      // and compare then throws a NullPointerException.
      if (logger.isWarnEnabled()) {
         if (pojos.size() != ordemIds.size()) {
            logger.warn("O tamanho da lista de itens difere da quantidade de ids informados. itens: {}, ids: {}", pojos, ordemIds);
         }
      }

      Collections.sort(pojos, new Comparator<Pojo>() {

         @SuppressWarnings("boxing")
         @Override
         public int compare(final Pojo p1, final Pojo p2) {
            final Integer o1 = ordemIds.get(p1.getId());
            final Integer o2 = ordemIds.get(p2.getId());

            return o1.compareTo(o2);
         }
      });
   }

   /**
    * Returns null for null. For a Hibernate proxy it returns the entity class reported by the lazy
    * initializer rather than the proxy's runtime class; for anything else it returns getClass().
    */
   public static Class<?> classeReal(final Object o) {
      if (o == null) {
         return null;
      }
      if (o instanceof HibernateProxy) {
         return ((HibernateProxy) o).getHibernateLazyInitializer().getPersistentClass();
      }

      return o.getClass();
   }

   public static ResultTransformer entityFromId(final Session session, final Class<?> classe) {
      return entityFromId(session, classe, 0);
   }

   /**
    * Loads, through session.get, the classe entity whose id is in column numeroCampo. Every row
    * costs one lookup, so the session must still be open while the rows are transformed.
    */
   public static ResultTransformer entityFromId(final Session session, final Class<?> classe, final int numeroCampo) {
      return new BasicTransformerAdapter() {

         private static final long serialVersionUID = -8581226057938059808L;

         @Override
         public Object transformTuple(final Object[] tuple, @SuppressWarnings("unused") final String[] aliases) {
            return session.get(classe, (Serializable) tuple[numeroCampo]);
         }
      };
   }

   public static ResultTransformer transformaEmChaveValor() {
      return transformaEmChaveValor(0, 1);
   }

   /**
    * Wraps the key and value columns of each row in a ChaveValorImpl; the overload without
    * arguments uses columns 0 and 1.
    */
   public static ResultTransformer transformaEmChaveValor(final int numeroCampoChave, final int numeroCampoValor) {
      return new BasicTransformerAdapter() {

         private static final long serialVersionUID = 2390964701241363850L;

         @Override
         public Object transformTuple(final Object[] tuple, @SuppressWarnings("unused") final String[] aliases) {
            return new ChaveValorImpl<>(tuple[numeroCampoChave], tuple[numeroCampoValor]);
         }
      };
   }

   public static ResultTransformer pegaSomenteColuna(final int indice) {
      return new BasicTransformerAdapter() {

         private static final long serialVersionUID = 4775781899050204895L;

         @Override
         public Object transformTuple(final Object[] tuple, @SuppressWarnings("unused") final String[] aliases) {
            return tuple[indice];
         }
      };
   }

   /**
    * Reads column indice as a long through Number.longValue, so any numeric type works: a
    * BigInteger or BigDecimal 5 becomes 5L.
    */
   public static ResultTransformer transformaEmListaDeLongs(final int indice) {
      return new BasicTransformerAdapter() {

         private static final long serialVersionUID = 7476181029697324786L;

         @Override
         public Object transformTuple(final Object[] tuple, @SuppressWarnings("unused") final String[] aliases) {
            return ((Number) tuple[indice]).longValue();
         }
      };
   }

   /**
    * Applies transformacao to the named columns by overwriting them inside the row array, then
    * passes the row to proximo; transformList is forwarded unchanged. With aliases id, valor and
    * the name valor, the positions are [1], so only valores[1] is replaced.
    */
   @SuppressWarnings({ "boxing", "unchecked" })
   public static <T> ResultTransformer transformaColunas(final ResultTransformer proximo, final Function<T, ?> transformacao, final String... nomesCamposTransformar) {
      return new ResultTransformer() {

         private static final long serialVersionUID = -5755816837720219437L;

         // Column positions resolved from the first row's aliases and reused for every later row.
         private int[] posicoes;

         @Override
         public Object transformTuple(final Object[] valores, final String[] nomesAlias) {
            if (posicoes == null) {
               posicoes = DAOUtil.posicoesAliases(nomesAlias, nomesCamposTransformar);
            }

            for (final int pos : posicoes) {
               valores[pos] = transformacao.apply((T) valores[pos]);
            }

            return proximo.transformTuple(valores, nomesAlias);
         }

         @SuppressWarnings("rawtypes")
         @Override
         public List transformList(final List lista) {
            return proximo.transformList(lista);
         }
      };
   }

   /**
    * Works like AliasToBeanResultTransformer for classe, but matches aliases to writable bean
    * properties ignoring case, so the alias NOMECLIENTE fills the property nomeCliente.
    */
   public static ResultTransformer caseInsensitiveAliasToBean(final Class<?> classe) {
      return new BasicTransformerAdapter() {

         private static final long serialVersionUID = -6990025908915713838L;

         private final AliasToBeanResultTransformer delegado = new AliasToBeanResultTransformer(classe);
         private String[] aliasesTraduzidos;

         @Override
         public Object transformTuple(final Object[] tuple, final String[] aliases) {
            if (aliasesTraduzidos == null) {

               processaAliases(aliases);
            }

            return delegado.transformTuple(tuple, aliasesTraduzidos);
         }

         // Builds a lower-case-name → property-name map from the properties that have setters,
         // then translates each alias. Unmatched aliases are collected in first-seen order and
         // reported in a single InvalidParameterException. In that case aliasesTraduzidos stays
         // null, so the next row tries again.
         private void processaAliases(final String[] aliases) {
            final Map<String, String> nomesPropriedades = new HashMap<>();
            for (final PropertyDescriptor descriptor : BeanUtils.getPropertyDescriptors(classe)) {
               if (descriptor.getWriteMethod() != null) {
                  final String nome = descriptor.getName();
                  nomesPropriedades.put(nome.toLowerCase(), nome);
               }
            }

            final String[] traduzidos = new String[aliases.length];

            final Set<String> naoEncontrados = new LinkedHashSet<>();

            for (int i = 0; i < aliases.length; i++) {
               final String alias = aliases[i];
               final String traduzido = nomesPropriedades.get(alias.toLowerCase());

               if (traduzido == null) {
                  naoEncontrados.add(alias);
               } else {
                  traduzidos[i] = traduzido;
               }

            }

            if (!naoEncontrados.isEmpty()) {
               throw new InvalidParameterException("N\u00e3o foram encontrados setters para os seguintes aliases: " + naoEncontrados);
            }

            aliasesTraduzidos = traduzidos;
         }
      };
   }

   /**
    * Looks up each requested name in the index map built from nomesAlias; the result follows the
    * order of nomesCamposTransformar.
    */
   private static int[] posicoesAliases(final String[] nomesAlias, final String... nomesCamposTransformar) {
      final Map<String, Integer> chavesParaIndices = MapUtil.chavesParaIndices(nomesAlias);

      final int[] posicoes = new int[nomesCamposTransformar.length];

      int pos = 0;

      List<String> naoEncontradas = null;

      for (final String nomeCampo : nomesCamposTransformar) {
         final Integer posicao = chavesParaIndices.get(nomeCampo);

         if (posicao == null) {
            if (naoEncontradas == null) {
               naoEncontradas = new ArrayList<>(nomesCamposTransformar.length);
            }
            naoEncontradas.add(nomeCampo);
         } else {
            posicoes[pos] = posicao;
         }

         // pos advances for a missing name too, so each later name keeps its own slot.
         pos++;
      }

      // All missing names are gathered first, so one exception lists every one of them.
      if (naoEncontradas != null) {
         throw new InvalidParameterException("Aliases n\u00e3o encontrados: " + naoEncontradas);
      }

      return posicoes;
   }

}
