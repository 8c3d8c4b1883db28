/*
 * Declares operations on cash openings, typed by a Pojo bound to AberturaCaixa. It covers finding
 * the open cash box for a user or filial, closing it and undoing that closing, moving to the next
 * opening, and listing the orders, liquidations and standalone movements tied to one opening.
 * Several lookups return the concrete AberturaCaixa or a Long id rather than Pojo.
 */
package com.ats.venda.model.bo.caixa;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadoCaixaAberto;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public interface AberturaCaixaBO<Pojo extends AberturaCaixa> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /** Para a Classe que extende Abertura etc.. **/
    public AberturaCaixa buscaCaixaAberto(Usuario usuario);

    /**
     * buscaIdCaixaAberto has this (Usuario, Filial) overload and a no-argument one. The id is a
     * boxed Long, so callers that unbox it need a non-null result.
     */
    public Long buscaIdCaixaAberto(Usuario usuario, Filial filial);

    /** Para a Classe de Abertura de Caixa **/
    public Long buscaIdCaixaAberto();

    public Long buscaIdSubCaixaAberto(Long idDoctoAbertura, Filial filial);

    public boolean possuiCaixaAberto(Usuario usuario, Filial filial);

    public boolean isCaixaAberto(SubCaixa subCaixa);

    /**
     * It has the same signature as buscaCaixaAberto and differs only by name, so an implementation
     * must supply both.
     */
    public AberturaCaixa buscaCaixaAbertoObrigatorio(Usuario usuario);

    public void fechaCaixa(Pojo abertura);

    public void desfazFechamentoCaixa(Pojo abertura);

    public List<DoctoPedidoDevolucao> pedidos(Pojo abertura);
    
    public void possuiMovimento(Pojo abertura);
    
    public Collection<LiquidacaoDocumento> liquidacoes(Pojo abertura);

    public Collection<MovimentoCaixa> movimentosAvulsos(Pojo abertura);

    public Pojo proximaAbertura(Pojo abertura);
    
    public boolean existeCaixaPosterior(Pojo abertura);

    public void marcaVendasComoPendenteECF(Pojo abertura);

    /**
     * It returns JSF SelectItem entries, which ties this contract to javax.faces.
     */
    public List<SelectItem> buscaOperadoresFilialCaixaAberto(Filial filial);

    public List<DadoCaixaAberto> listaCaixasPendentesECF();
}
