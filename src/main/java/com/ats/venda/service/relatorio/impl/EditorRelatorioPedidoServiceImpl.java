/*
 * Supplies the report editor with the component description of PedidoRelatorio and with sample
 * variables for previewing. getComponentes builds the component list lazily through the injected
 * factory. criaVariaveisTeste loads an example order from a JSON resource, so a template can be
 * tested without a real order.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.editorrelatorio.pojo.auxiliar.ClasseComponenteRelatorio;
import com.ats.editorrelatorio.service.ComponenteFactory;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.relatorio.service.EditorRelatorioService;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.PedidoRelatorio;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.codehaus.jackson.type.TypeReference;

public class EditorRelatorioPedidoServiceImpl implements EditorRelatorioService {

    private ComponenteFactory componenteFactory;
    private List<ClasseComponenteRelatorio> componentes;

    @Override
    public List<ClasseComponenteRelatorio> getComponentes() {
        // Built on the first call and cached; later calls return the same one-element list built
        // with Arrays.asList, which is fixed-size.
        if(this.componentes == null){
            ClasseComponenteRelatorio pedidoRelatorio = this.getComponenteFactory().geraComponentes(PedidoRelatorio.class);
            this.componentes = Arrays.asList(pedidoRelatorio);
        }
        return this.componentes;
    }

    @Override
    public Map<String, Object> criaVariaveisTeste() {
        // The example file is resolved relative to this class, and try-with-resources closes the
        // reader on every path.
        try (Reader reader = ResourceUtil.resourceReader(EditorRelatorioPedidoServiceImpl.class, "editorRelatorioPedidoService.exemplo.json")) {
            // The anonymous TypeReference subclass carries the generic target type to Jackson.
            PedidoRelatorio pedido = JSONUtil.fromJSON(reader, new TypeReference<PedidoRelatorio>() {});
            // Uses the key "pedido", the same key the real order data service uses, so previews
            // bind like real reports.
            return ImmutableMap.<String, Object>of("pedido", pedido);
        } catch (IOException ex) {
            // The checked IOException is rethrown unchecked with its cause kept.
            throw new RuntimeIOException("Erro ao ler os pedidos de teste.", ex);
        }
    }

    public ComponenteFactory getComponenteFactory() {
        // Fails with ConfigurationException when the factory was never injected.
        if(this.componenteFactory == null){
            throw new ConfigurationException("Fábrica de componentes não foi informada.");
        }
        return componenteFactory;
    }

    @Resource(name="componenteRelatorioFactory")
    public void setComponenteFactory(ComponenteFactory componenteFactory) {
        this.componenteFactory = componenteFactory;
    }

    
}
