/*
 * Plugs a custom metadata provider into Hibernate's boot so that fields annotated with the
 * project's IdGenerator and Text are read as carrying the matching standard mappings. The
 * customizer bean registers a metadata-builder contributor. That contributor replaces the
 * reflection manager's provider with MetadataProvider, whose reader wraps Hibernate's own reader
 * in AddingReader whenever extra annotations are needed. An explicit Column or Lob already on a
 * field is kept. The generated annotations are built from descriptors when an element is read.
 */
package io.lanrara.common.jpa;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.Text;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Lob;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.common.annotationfactory.AnnotationDescriptor;
import org.hibernate.annotations.common.annotationfactory.AnnotationFactory;
import org.hibernate.annotations.common.reflection.AnnotationReader;
import org.hibernate.annotations.common.reflection.MetadataProviderInjector;
import org.hibernate.boot.spi.BootstrapContext;
import org.hibernate.boot.spi.MetadataBuilderContributor;
import org.hibernate.boot.spi.MetadataBuilderImplementor;
import org.hibernate.cfg.annotations.reflection.internal.JPAXMLOverriddenMetadataProvider;
import org.hibernate.id.enhanced.TableGenerator;
import org.hibernate.jpa.boot.internal.EntityManagerFactoryBuilderImpl;
import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Lets Hibernate read the project's column annotations as the JPA mappings they stand for:
 * {@code @IdGenerator(value, columnName)} as a table generator whose row in {@value #ID_TABLE} is {@code value} plus
 * {@code @Column(name = columnName)}, and {@code @Text} as {@code @Lob}.
 */
@Configuration
public class EntityAnnotationSupport {

    /**
     * The id table: one row (sequence_name, next_val) per {@code @IdGenerator} value.
     */
    public static final String ID_TABLE = "T_ID_GENERATOR";

    @Bean
    public HibernatePropertiesCustomizer rcmEntityAnnotationCustomizer() {
        // Stores the contributor under Hibernate's metadata-builder-contributor property. The
        // casts require the builder and the reflection manager to be Hibernate's implementor
        // types.
        return properties -> properties.put(EntityManagerFactoryBuilderImpl.METADATA_BUILDER_CONTRIBUTOR,
                (MetadataBuilderContributor) builder -> {
                    BootstrapContext context = ((MetadataBuilderImplementor) builder).getBootstrapContext();
                    ((MetadataProviderInjector) context.getReflectionManager()).setMetadataProvider(new MetadataProvider(context));
                });
    }

    static class MetadataProvider extends JPAXMLOverriddenMetadataProvider {

        MetadataProvider(BootstrapContext context) {
            super(context);
        }

        @Override
        public AnnotationReader getAnnotationReader(AnnotatedElement element) {
            // Starts from the reader Hibernate would return and collects extra annotations keyed
            // by their type. When none are needed, the original reader is returned unchanged.
            AnnotationReader reader = super.getAnnotationReader(element);
            Map<Class<? extends Annotation>, Annotation> added = new LinkedHashMap<>();
            IdGenerator idGenerator = element.getAnnotation(IdGenerator.class);
            if (idGenerator != null) {
                // For @IdGenerator(value = "ORDER") this yields @GeneratedValue(generator =
                // "ORDER") and a GenericGenerator named ORDER. That generator uses TableGenerator
                // over ID_TABLE with segment value ORDER, so each value gets its own row and
                // counter.
                added.put(GeneratedValue.class, annotation(GeneratedValue.class, "generator", idGenerator.value()));
                Parameter table = annotation(Parameter.class, "name", TableGenerator.TABLE_PARAM, "value", ID_TABLE);
                Parameter segment = annotation(Parameter.class, "name", TableGenerator.SEGMENT_VALUE_PARAM, "value", idGenerator.value());
                added.put(GenericGenerator.class, annotation(GenericGenerator.class, "name", idGenerator.value(),
                        "strategy", TableGenerator.class.getName(), "parameters", new Parameter[] {table, segment}));
                // The column name is applied only when it is non-empty and the field has no
                // @Column of its own, so an explicit @Column keeps its name.
                if (!idGenerator.columnName().isEmpty() && !reader.isAnnotationPresent(Column.class)) {
                    added.put(Column.class, annotation(Column.class, "name", idGenerator.columnName()));
                }
            }
            if (element.isAnnotationPresent(Text.class) && !reader.isAnnotationPresent(Lob.class)) {
                added.put(Lob.class, annotation(Lob.class));
            }
            return added.isEmpty() ? reader : new AddingReader(reader, added);
        }

        /**
         * Values come as name/value pairs: each even index holds an attribute name and the next
         * item its value, so the array must have an even length.
         */
        private static <A extends Annotation> A annotation(Class<A> type, Object... values) {
            AnnotationDescriptor descriptor = new AnnotationDescriptor(type);
            for (int i = 0; i < values.length; i += 2) {
                descriptor.setValue((String) values[i], values[i + 1]);
            }
            return AnnotationFactory.create(descriptor);
        }
    }

    /**
     * Wraps a reader so that the added annotations take precedence over ones of the same type from
     * the wrapped reader, for both lookups and presence checks.
     */
    static class AddingReader implements AnnotationReader {

        private final AnnotationReader reader;
        private final Map<Class<? extends Annotation>, Annotation> added;

        AddingReader(AnnotationReader reader, Map<Class<? extends Annotation>, Annotation> added) {
            this.reader = reader;
            this.added = added;
        }

        @Override
        public <T extends Annotation> T getAnnotation(Class<T> type) {
            return added.containsKey(type) ? type.cast(added.get(type)) : reader.getAnnotation(type);
        }

        @Override
        public <T extends Annotation> boolean isAnnotationPresent(Class<T> type) {
            return added.containsKey(type) || reader.isAnnotationPresent(type);
        }

        @Override
        public Annotation[] getAnnotations() {
            // Merges by annotation type. The wrapped reader's annotations go in first, then the
            // added ones, which replace any of the same type while keeping that entry's position.
            Map<Class<? extends Annotation>, Annotation> all = new LinkedHashMap<>();
            for (Annotation annotation : reader.getAnnotations()) {
                all.put(annotation.annotationType(), annotation);
            }
            all.putAll(added);
            return all.values().toArray(new Annotation[0]);
        }
    }
}
