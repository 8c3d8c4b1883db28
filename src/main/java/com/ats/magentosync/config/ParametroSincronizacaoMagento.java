/*
 * Declares the magentoSync settings group as an interface whose getters carry the parameter
 * metadata: a name, a value type, a textual default and, for most, whether the entry may be
 * created when absent. Each setter mirrors a getter and carries only @Transactional, so the
 * metadata for a setting lives entirely on its getter. Scalar settings are flagged local = true.
 * Entity-valued settings (branch, seller, user, operation, price tables) are flagged local = false
 * and name a BO bean through boPersistent.
 */
package com.ats.magentosync.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;
import com.ats.magentosync.config.pojo.enumeration.TipoEcommerce;

import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

/**
 * Every property below belongs to this one group name, and each property's own nome is declared
 * separately from its accessor name.
 */
@ParameterInterface(nome = "magentoSync")
public interface ParametroSincronizacaoMagento {

	/**
	 * Defaults are written as strings that match the declared tipo: the text false for BOOLEAN
	 * settings and 0 for INTEGER and DOUBLE ones.
	 */
	@ParameterProperty(nome = "utilizaIntegracao", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	public Boolean getUtilizaIntegracao();

	@Transactional
	public void setUtilizaIntegracao(Boolean utilizaIntegracao);

	/**
	 * The connection settings url, username, password and chaveAcesso are all STRING with an
	 * empty-string default and criarSeNaoExistir = true.
	 */
	@ParameterProperty(nome = "url", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getUrl();

	@Transactional
	public void setUrl(String url);

	@ParameterProperty(nome = "username", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getUsername();

	@Transactional
	public void setUsername(String username);

	@ParameterProperty(nome = "password", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getPassword();

	@Transactional
	public void setPassword(String password);

	@ParameterProperty(nome = "chaveAcesso", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getChaveAcesso();

	@Transactional
	public void setChaveAcesso(String chaveAcesso);

	@ParameterProperty(nome = "configurado", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	public Boolean getConfigurado();

	/**
	 * The getter returns a boxed Boolean, but this setter takes a primitive boolean, so a caller
	 * cannot write null and must pass true or false.
	 */
	@Transactional
	public void setConfigurado(boolean configurado);

	/**
	 * Entity-valued settings use tipo PERSISTENT with boPersistent naming the BO bean for the
	 * entity type, here filialBO. Unlike the scalar settings, they declare a default of 0 and
	 * criarSeNaoExistir = false.
	 */
	@ParameterProperty(nome = "estoqueFilial", local = false, tipo = ParameterPropertyType.PERSISTENT, valorDefault = "0", criarSeNaoExistir = false, boPersistent = "filialBO")
	@Transactional
	public Filial getEstoqueFilial();

	@Transactional
	public void setEstoqueFilial(Filial estoqueFilial);
	
	/**
	 * This is the only ARRAY setting, and it shares filialBO with estoqueFilial. It declares
	 * neither valorDefault nor criarSeNaoExistir, so both take the annotation's own defaults.
	 */
	@ParameterProperty(nome = "estoqueFiliais", local = false, tipo = ParameterPropertyType.ARRAY, boPersistent = "filialBO")
	@Transactional
	public Collection<Filial> getEstoqueFiliais();
	
	@Transactional
	public void setEstoqueFiliais(Collection<Filial> estoqueFiliais);
	
	@ParameterProperty(nome = "garantia", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getGarantia();

	@Transactional
	public void setGarantia(String garantia);
	
	@ParameterProperty(nome = "vendedor", local = false, tipo = ParameterPropertyType.PERSISTENT, valorDefault = "0", criarSeNaoExistir = false, boPersistent = "vendedorBO")
	@Transactional
	public Vendedor getVendedor();

	@Transactional
	public void setVendedor(Vendedor vendedor);

	@ParameterProperty(nome = "usuarioMovimentacoes", local = false, tipo = ParameterPropertyType.PERSISTENT, valorDefault = "0", criarSeNaoExistir = false, boPersistent = "usuarioBO")
	@Transactional
	public Usuario getUsuarioMovimentacoes();

	/**
	 * The parameter name usuario differs from the property name, but Java pairs this setter with
	 * its getter only through the method names.
	 */
	@Transactional
	public void setUsuarioMovimentacoes(Usuario usuario);

	@ParameterProperty(nome = "operacaoMovimentacao", local = false, tipo = ParameterPropertyType.PERSISTENT, valorDefault = "0", criarSeNaoExistir = false, boPersistent = "operacaoBO")
	@Transactional
	public OperacaoMovimentacao getOperacaoMovimentacao();

	@Transactional
	public void setOperacaoMovimentacao(OperacaoMovimentacao operacaoMovimentacao);

	/**
	 * quantidadeProduto, altura, largura and profundidade are all INTEGER settings with a default
	 * of 0, while peso is the one DOUBLE setting.
	 */
	@ParameterProperty(nome = "quantidadeProduto", local = true, tipo = ParameterPropertyType.INTEGER, valorDefault = "0", criarSeNaoExistir = true)
	@Transactional
	public Integer getQuantidadeProduto();

	@Transactional
	public void setQuantidadeProduto(Integer quantidadeProduto);

	@ParameterProperty(nome = "altura", local = true, tipo = ParameterPropertyType.INTEGER, valorDefault = "0", criarSeNaoExistir = true)
	@Transactional
	public Integer getAltura();

	@Transactional
	public void setAltura(Integer altura);

	@ParameterProperty(nome = "largura", local = true, tipo = ParameterPropertyType.INTEGER, valorDefault = "0", criarSeNaoExistir = true)
	@Transactional
	public Integer getLargura();

	@Transactional
	public void setLargura(Integer largura);

	@ParameterProperty(nome = "profundidade", local = true, tipo = ParameterPropertyType.INTEGER, valorDefault = "0", criarSeNaoExistir = true)
	@Transactional
	public Integer getProfundidade();

	@Transactional
	public void setProfundidade(Integer profundidade);

	@ParameterProperty(nome = "peso", local = true, tipo = ParameterPropertyType.DOUBLE, valorDefault = "0", criarSeNaoExistir = true)
	@Transactional
	public Double getPeso();

	@Transactional
	public void setPeso(Double peso);

	@ParameterProperty(nome = "bloqueado", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	public Boolean getBloqueado();

	@Transactional
	public void setBloqueado(Boolean bloqueado);
	
	@ParameterProperty(nome = "timestampLimitExced", local = true, tipo = ParameterPropertyType.DATE_TIME, valorDefault = "0", criarSeNaoExistir = false)
	public Date getTimestampLimiteExcedido();

	@Transactional
	public void setTimestampLimiteExcedido(Date timestampLimiteExcedido);
	
	/**
	 * dimensao1 to dimensao4 are four independent STRING settings with empty defaults. Nothing
	 * here ties them to the INTEGER altura, largura or profundidade settings.
	 */
	@ParameterProperty(nome = "dimensao1", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getDimensao1();

	@Transactional
	public void setDimensao1(String dimensao1);
	
	@ParameterProperty(nome = "dimensao2", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getDimensao2();

	@Transactional
	public void setDimensao2(String dimensao2);
	
	@ParameterProperty(nome = "dimensao3", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getDimensao3();

	@Transactional
	public void setDimensao3(String dimensao3);
	
	@ParameterProperty(nome = "dimensao4", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "", criarSeNaoExistir = true)
	@Transactional
	public String getDimensao4();

	@Transactional
	public void setDimensao4(String dimensao4);
	
	@ParameterProperty(nome = "tabelaPreco", local = false, tipo = ParameterPropertyType.PERSISTENT, valorDefault = "0", criarSeNaoExistir = false, boPersistent = "tabelaPrecoBO")
	@Transactional
	public TabelaPreco getTabelaPreco();

	@Transactional
	public void setTabelaPreco(TabelaPreco tabelaPreco);
	
	/**
	 * Both price-table settings hold a TabelaPreco and resolve through the same tabelaPrecoBO
	 * bean, so only their nome tells them apart.
	 */
	@ParameterProperty(nome = "tabelaPromocao", local = false, tipo = ParameterPropertyType.PERSISTENT, valorDefault = "0", criarSeNaoExistir = false, boPersistent = "tabelaPrecoBO")
	@Transactional
	public TabelaPreco getTabelaPromocao();

	@Transactional
	public void setTabelaPromocao(TabelaPreco tabelaPromocao);
	
	/**
	 * This is the only ENUM setting, and it is the one scalar setting created when missing without
	 * declaring a valorDefault.
	 */
	@ParameterProperty(nome = "tipoEcommerce", local = true, tipo = ParameterPropertyType.ENUM, criarSeNaoExistir = true)
	@Transactional
	public TipoEcommerce getTipoEcommerce();

	@Transactional
	public void setTipoEcommerce(TipoEcommerce tipoEcommerce);

}
