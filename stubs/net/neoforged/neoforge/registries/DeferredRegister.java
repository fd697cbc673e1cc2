// Stand-in for NeoForge (net.neoforged.neoforge.registries): entries made and registered when the registry event is posted.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(final ResourceKey<? extends Registry<T>> registry, final String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(final ResourceKey<? extends Registry<T>> registry, final String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public static Blocks createBlocks(final String namespace) {
        return new Blocks(namespace);
    }

    public static Items createItems(final String namespace) {
        return new Items(namespace);
    }

    /**
     * Neither a duplicate name nor a call after the entries were added is refused here, while
     * NeoForge's register throws in both cases.
     */
    public <I extends T> DeferredHolder<T, I> register(final String name, final Supplier<? extends I> factory) {
        final DeferredHolder<T, I> holder = createHolder(ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(holder, factory);
        return holder;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(final ResourceLocation id) {
        return new DeferredHolder<>(id);
    }

    public void register(final IEventBus bus) {
        // Every RegisterEvent adds all entries, so a second post registers them again; NeoForge
        // acts only on the event for this register's own registry.
        bus.addListener(RegisterEvent.class, event -> addEntries());
    }

    @SuppressWarnings("unchecked")
    private void addEntries() {
        final Registry<T> target = BuiltInRegistries.registry(registry);
        entries.forEach((holder, factory) -> ((DeferredHolder<T, T>) holder)
                .bind(Registry.register(target, holder.getId(), factory.get())));
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(final String namespace) {
            super(Registries.BLOCK, namespace);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <B extends Block> DeferredBlock<B> register(final String name, final Supplier<? extends B> factory) {
            return (DeferredBlock<B>) super.register(name, factory);
        }

        @Override
        protected <I extends Block> DeferredHolder<Block, I> createHolder(final ResourceLocation id) {
            return new DeferredBlock<>(id);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(final String namespace) {
            super(Registries.ITEM, namespace);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <I extends Item> DeferredItem<I> register(final String name, final Supplier<? extends I> factory) {
            return (DeferredItem<I>) super.register(name, factory);
        }

        public <I extends Item> DeferredItem<I> registerItem(final String name, final Function<Item.Properties, ? extends I> factory) {
            return register(name, () -> factory.apply(new Item.Properties()));
        }

        @Override
        protected <I extends Item> DeferredHolder<Item, I> createHolder(final ResourceLocation id) {
            return new DeferredItem<>(id);
        }
    }
}
