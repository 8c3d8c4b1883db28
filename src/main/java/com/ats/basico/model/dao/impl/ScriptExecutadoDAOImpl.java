/*
 * Runs ad hoc database work in two ways. Whole SQL scripts run over a JDBC connection taken from
 * an injected DataSource. Single SQL or HQL queries run through the Hibernate session, and their
 * rows and column names are packed into a RetornoConsultaSQL. executaSQL and executaHQL differ
 * only in how the query is created; both hand off to executaConsultaGenerica for parameter
 * binding, execution and result assembly. listaParametros creates a query without running it, to
 * report its named parameters. Failures at every stage are wrapped in ScriptExecutionException
 * with a message naming the stage.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.exception.ScriptExecutionException;
import com.ats.basico.model.dao.ScriptExecutadoDAO;
import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL.ColunaRetorno;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.util.log.LogPrintWriter;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.hibernate.JDBCException;
import org.hibernate.Query;
import org.hibernate.QueryException;
import org.hibernate.SQLQuery;
import org.hibernate.transform.BasicTransformerAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO para {@link ScriptExecutado}.
 * 
 * @param <Pojo> - {@link ScriptExecutado}.
 */
public class ScriptExecutadoDAOImpl<Pojo extends ScriptExecutado> extends HibernateGenericDAO<Pojo, Long> implements ScriptExecutadoDAO<Pojo> {

  /** {@link Logger} */
  private static final Logger logger = LoggerFactory.getLogger(ScriptExecutadoDAOImpl.class);

  private static final long serialVersionUID = 1434629468162522024L;

  /** {@link DataSource} */
  private DataSource dataSource;

  /**
   * @see ScriptExecutadoDAO#executaScript(Reader)
   */
  @Override
  public void executaScript(Reader reader) {
    Connection connection;
    try {
      // The connection comes from the DataSource directly, not from the Hibernate session used by
      // the query methods. If no DataSource was injected, the call fails here with the
      // ConfigurationException from getDataSource.
      connection = getDataSource().getConnection();
    } catch (SQLException e) {
      throw new ScriptExecutionException(
          new StringBuilder("Erro ao conectar ao banco para executar o script:")
          .append(e.getMessage()).toString(), e);
    }
    
    try {
      ScriptRunner runner = new ScriptRunner(connection, false, true);
      runner.setLogWriter(new LogPrintWriter(logger));
      runner.runScript(reader);
    } catch (SQLException|IOException e) {
      throw new ScriptExecutionException(
          new StringBuilder("Erro ao executar o script: ")
          .append(e.getMessage()).toString(), e);
    } finally {
      // The connection is closed whether the script succeeds or fails. A failure while closing is
      // only logged, so it never replaces the exception from the script.
      try {
        if (!connection.isClosed()) {
          connection.close();
        }
      } catch (SQLException e) {
        logger.error("Erro ao fechar a conexão do script.", e);
      }
    }
  }

  /**
   * @see ScriptExecutadoDAO#executaSQL(String, Map)
   */
  @Override
  public RetornoConsultaSQL executaSQL(String sql, Map<String, ?> parametros) {

    SQLQuery query;
    try {
      // Errors raised while creating the query are reported as a preparation error, kept apart
      // from errors raised during execution.
      query = getSession().createSQLQuery(sql);
    } catch (Exception e) {
      throw montaErroConsultaSQL("Erro ao preparar a consulta: {0}", e);
    }
    
    return executaConsultaGenerica(query, parametros);
  }

  /**
   * @see ScriptExecutadoDAO#executaHQL(String, Map)
   */
  @Override
  public RetornoConsultaSQL executaHQL(String hql, Map<String, ?> parametros) {

    Query query;
    try {
      query = getSession().createQuery(hql);
    } catch (Exception e) {
      throw montaErroConsultaSQL("Erro ao preparar a consulta: {0}", e);
    }
    
    return executaConsultaGenerica(query, parametros);
  }

  /**
   * Encapsula a exceção, limitando o tamanho da mensagem.
   */
  private ScriptExecutionException montaErroConsultaSQL(String formato, Exception e) {
    // The cause message goes through StringUtil.limitaTamanho, with a limit of 8192 and the marker
    // "(...)", before it is placed into the format.
    return new ScriptExecutionException(
        MessageFormat.format(formato, StringUtil.limitaTamanho(e.getLocalizedMessage(), 8192, "(...)")), e);
  }

  /**
   * Executa a consulta e monta o retorno.
   */
  private RetornoConsultaSQL executaConsultaGenerica(Query query, Map<String, ?> parametros) {
    
    try {
      // The transformer fills this list during query.list(), so it is complete only after that
      // call returns. It is local to each call, so concurrent queries do not share it.
      final List<ColunaRetorno> nomesColunas = new ArrayList<ColunaRetorno>();
      query.setResultTransformer(new BasicTransformerAdapter() {
        
        private static final long serialVersionUID = 1L;

        @Override
        public Object transformTuple(Object[] tuple, String[] aliases) {
          // Column names are captured from the first row only. For aliases a and b this adds
          // ColunaRetorno(0, "a") and ColunaRetorno(1, "b"), and later rows skip this block.
          // Without aliases, one column named valor is recorded. A query that returns no rows
          // leaves the column list empty.
          if (nomesColunas.isEmpty()) {
            if (aliases != null) {
              for (int i = 0; i < aliases.length; i++) {
                nomesColunas.add(new ColunaRetorno(i, aliases[i]));
              }
              return tuple;
            } 
            nomesColunas.add(new ColunaRetorno(0, "valor"));
          }
          return tuple;
        }
      });
      
      // A null map means no parameters are bound. Each key must match a named parameter in the
      // query.
      if (parametros != null) {
        for (Entry<String, ?> en : parametros.entrySet()) {
          query.setParameter(en.getKey(), en.getValue());
        }
      }
  
      // Each element is the raw tuple returned by the transformer, hence the Object[] element
      // type.
      List<Object[]> lista = query.list();
      RetornoConsultaSQL retorno = new RetornoConsultaSQL();
      retorno.setColunas(nomesColunas.toArray(new ColunaRetorno[nomesColunas.size()]));
      retorno.setDados(PaginatorUtil.paginate(lista));
      return retorno;
    } catch (JDBCException e) {
      throw new ScriptExecutionException(
          MessageFormat.format("Erro ao executar a consulta: {0}: {1}", 
              e.getLocalizedMessage(), e.getSQLException().getLocalizedMessage()), e);
    } catch (Exception e) {
      throw new ScriptExecutionException(
          MessageFormat.format("Erro ao executar a consulta: {0}", e.getLocalizedMessage()), e);
    }
    
  }

  /**
   * @see ScriptExecutadoDAO#listaParametros(TipoScriptSQL, String)
   */
  @Override
  public String[] listaParametros(TipoScriptSQL tipo, String script) {
    try {
      Query query;
      // A null tipo makes the switch throw NullPointerException, which is not one of the caught
      // types.
      switch (tipo) {
        case CONSULTA_SQL: query = getSession().createSQLQuery(script); break;
        case CONSULTA_HQL: query = getSession().createQuery(script); break;
        // A full SQL script is not parsed here, so it reports no parameters.
        case SCRIPT_SQL: return new String[0];
        default: throw new ScriptExecutionException(
            new StringBuilder("Tipo de script desconhecido: ").append(tipo).toString());
      }

      String[] params = query.getNamedParameters();
      // The array is sorted in place, so callers see parameter names in alphabetical order.
      Arrays.sort(params);
      return params;
    } catch (QueryException|IllegalArgumentException e) {
      throw new ScriptExecutionException(
          new StringBuilder("Erro de sintaxe na consulta: ")
          .append(e.getLocalizedMessage()).toString(), e);
    }
  }

  /** @return the {@link DataSource} */
  public DataSource getDataSource() {
    // Fails at once with ConfigurationException when no DataSource was injected, rather than with
    // a NullPointerException at first use.
    if (dataSource == null) {
      throw new ConfigurationException("DataSource não informado.");
    }
    return dataSource;
  }

  /** @param dataSource the {@link DataSource} to set */
  @Resource(name="dataSource")
  public void setDataSource(DataSource dataSource) {
    this.dataSource = dataSource;
  }
}
